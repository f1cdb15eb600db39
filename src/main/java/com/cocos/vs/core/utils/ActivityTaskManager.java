/*
 * Holds one Activity in a lazily created singleton so that other code can finish it later.
 * setActivity stores the reference, splashActivity finishes it, and nullActivity drops it.
 */
package com.cocos.vs.core.utils;

import android.app.Activity;
import android.util.Log;

/**
 * <p>
 * desc : 持有并结束当前的Activity .
 */

public class ActivityTaskManager {
    private static final String TAG = "ActivityTaskManager";
    // 当前持有的Activity
    private Activity mActivity;
    // 单例对象
    private static ActivityTaskManager activityTaskManager;

    public static ActivityTaskManager getActivityTaskManager(){
        Log.i(TAG,"getActivityTaskManager");
        if (activityTaskManager==null){
            activityTaskManager=new ActivityTaskManager();
            Log.i(TAG,"activityTaskManager == null");
        }
        return activityTaskManager;
    }

    // 保存当前Activity
    public void setActivity(Activity activity){
        this.mActivity = activity;
        Log.i(TAG,"setActivity");
    }

    // 结束保存的Activity
    public void splashActivity(){
        Log.i(TAG,"splashActivity");
        // Finishing keeps the reference, which stays until nullActivity runs or setActivity
        // replaces it.
        if (mActivity!=null){
            Log.i(TAG,"finish");
            mActivity.finish();
        }
    }

    // 清除保存的Activity引用
    public void nullActivity(){
        Log.i(TAG,"nullActivity");
        // Clearing only removes this reference; the Activity itself is not finished.
        if (mActivity!=null){
            Log.i(TAG,"nullActivity!=null");
            mActivity = null;
        }
    }

}
