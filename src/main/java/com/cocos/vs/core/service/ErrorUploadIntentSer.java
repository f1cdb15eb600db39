/*
 * Uploads a crash log, stored as JSON in one fixed text file under the app's files directory, and
 * then removes the file. onHandleIntent runs on the IntentService worker thread and ignores the
 * intent's contents. It deletes the file when it is empty or when parsing or building the request
 * throws; otherwise it posts a RequestUploadErrorBean through uploadBehaviorError. The file is
 * deleted only after a successful reply; on a connect or business error the observer does nothing,
 * so the next run reads the same file again.
 */
package com.cocos.vs.core.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestUploadErrorBean;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.net.ResponseTransformer;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ErrorUploadIntentSer extends IntentService {


    /**
     * Built when the service object is constructed, so BaseApplication must already hold its
     * instance; readFileContent also needs the name to end in "txt".
     */
    private String filePath = BaseApplication.getInstance().getFilesDir().getAbsolutePath() + File.separator
            + "cocos_game" + File.separator + "vendor" + File.separator
            + "crashLog" + File.separator
            + "cocos_game_platform.txt";

    /**
     * Android creates the service through this no-argument constructor; the name given to super
     * names the worker thread.
     */
    public ErrorUploadIntentSer() {
        super("ErrorUploadIntentSer");
    }


    public ErrorUploadIntentSer(String name) {
        super("ErrorUploadIntentSer");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A service started with startForegroundService on API 26 and above must call
        // startForeground soon after starting; the notification id must be non-zero, and the
        // notification must name a channel that exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("ErrorUploadIntentSer", "ErrorUploadIntentSer", NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            startForeground(1, new Notification.Builder(this, channel.getId()).build());
        }
    }


    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        //文件实例化
        File file = new File(filePath);
        Log.i("ErrorUplaodIntentSer", "start");
        if (file.exists()) {
            // An empty result also comes from a directory or from a file that cannot be opened,
            // and both cases reach the delete below.
            String content = readFileContent(file);
            if (TextUtils.isEmpty(content)) {
                file.delete();
                return;
            }
            Gson gson = new Gson();
            try {
                // A file of only blank lines reads as "\n" and passes the empty check. Gson
                // returns null for it, so bean.toString() throws and the catch deletes the file.
                RequestUploadErrorBean bean = gson.fromJson(content, RequestUploadErrorBean.class);
                Log.i("ErrorUplaodIntentSer", bean.toString());
                RequestBean requestBean = new RequestBean();
                requestBean.setService(CoreNetWork.UPLOAD_BEHAVIOR_ERROR);
                requestBean.setDataContent(bean);

                // subscribeOn sends the request on an RxJava io thread and results arrive on the
                // main thread, so onNext runs after onHandleIntent has already returned.
                CoreNetWork.getCoreApi()
                        .uploadBehaviorError(requestBean)
                        .compose(new ResponseTransformer(ReturnCommonBean.class))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ApiObserver() {
                            @Override
                            protected void onBusinessError(int errorCode, String message) {

                            }

                            @Override
                            protected void onConnectError() {

                            }

                            @Override
                            public void onNext(Object o) {
                                // The cast relies on ResponseTransformer emitting a
                                // ReturnCommonBean for the class it was given.
                                ReturnCommonBean bean = (ReturnCommonBean) o;
                                deleteLocalCrashLog(bean);
                            }

                            // Any successful reply deletes the log; the bean's contents are not
                            // checked.
                            public void deleteLocalCrashLog(ReturnCommonBean bean) {
                                File file = new File(filePath);
                                file.delete();
                            }
                        });
            } catch (Exception e) {
                file.delete();
            }
        }
    }

    //读取txt内容
    private String readFileContent(File file) {
        // Reads the file as UTF-8 line by line and ends every line with "\n"; for example,
        // "a\r\nb" gives "a\nb\n". An IOException part-way through returns the lines read so far.
        BufferedReader reader = null;
        String laststr = "";
        if (file.isDirectory() || !file.getName().endsWith("txt")) {
            return laststr;
        }
        try {
            InputStream inputStream = new FileInputStream(file);  //传入文件地址
            if (inputStream != null) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                reader = new BufferedReader(inputStreamReader);
                String thisLine = "";
                while ((thisLine = reader.readLine()) != null) { // while循环, 一次读入一行， 直到文本结束
                    laststr += thisLine + "\n";
                }
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            Log.d("TestFile", "The File doesn't not exist.");
        } catch (IOException e) {
            Log.d("TestFile", e.getMessage());
        }
        return laststr;
    }

}
