package com.cocos.vs.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cocos.vs.interfacecore.ad.IAdInterface;
import com.cocos.vs.interfacecore.ad.IAdResult;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.cocos.vs.interfacefactory.SdkTypes;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game's side of the ad modules: keeps each IAdResult event as a line; and the module choice
 * of a new process (FactoryManage keeps the first module it loads for the life of the process).
 */
public class AdRecorder implements IAdResult {
    public final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    /** Loads the module as VsConfig.init does in a new process; returns the one loaded before. */
    public static IAdInterface loadModule(SdkTypes.AdType type) throws Exception {
        IAdInterface before = setModule(null);
        FactoryManage.getInstance().initAdFactory(type);
        return before;
    }

    public static IAdInterface setModule(IAdInterface module) throws Exception {
        Field field = FactoryManage.class.getDeclaredField("iAdInterface");
        field.setAccessible(true);
        IAdInterface before = (IAdInterface) field.get(FactoryManage.getInstance());
        field.set(FactoryManage.getInstance(), module);
        return before;
    }

    /** Taps the ✕ of the ad shown over the activity, as a user closes it. */
    public static void closeShownAd(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        find(decor.getChildAt(decor.getChildCount() - 1), "✕").performClick();
    }

    public static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Override
    public void onLoad(int type, String adId) {
        events.add("onLoad " + type + " " + adId);
    }

    @Override
    public void videoStartPlay() {
        events.add("videoStartPlay");
    }

    @Override
    public void closeVideoAd(int type, String adId) {
        events.add("closeVideoAd " + type + " " + adId);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void hideAdSuccess(int type, String adId) {
        events.add("hideAdSuccess " + type + " " + adId);
    }

    @Override
    public void showAdSuccess(int type, String adId) {
        events.add("showAdSuccess " + type + " " + adId);
    }

    @Override
    public void onError(int type, String adId, String message) {
        events.add("onError " + type + " " + adId + " " + message);
    }

    @Override
    public void onADExposure(String cocosUnitId, String publisherId, String positionId) {
        events.add("onADExposure " + cocosUnitId + " " + publisherId + " " + positionId);
    }
}
