/*
 * Bridges recorder control between native code and Android. The private static methods hop onto
 * the activity's UI thread and drive RecorderController. The dispatch methods pass their data
 * through the activity and then through a TaskExecutor task into the two native methods. Every
 * entry point first fetches the current Cocos2dxActivity and does nothing when there is none, so
 * calls made while no activity exists are dropped rather than queued.
 */
package com.cocos.game;

import com.cocos.game.utils.TaskExecutor;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Recorder {
    private static void _onStartRecorder(final int samplingRate, final int channelNum, final int bitrate, final int audioBufferQueueNum, final String audioRecordedFilePath, final int audioRecordedFileType, final String mcomEngineDir, final String mVideoFileName) {
        final Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (activity == null) return;
        // All eight arguments are final so the anonymous Runnable can capture them, and
        // RecorderController.startRecorder then runs on the UI thread instead of the caller's
        // thread.
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                RecorderController.startRecorder(samplingRate, channelNum, bitrate, audioBufferQueueNum, audioRecordedFilePath, audioRecordedFileType, mcomEngineDir, mVideoFileName);
            }
        });
    }

    private static void _onJniRecorderVoidMethod(final String command) {
        final Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (activity == null) return;
        activity.runOnUiThread( new Runnable() {
            @Override
            public void run() {
                // Commands are matched exactly and case-sensitively, so any other string,
                // including null, falls through every check and does nothing.
                if ("pause".equals(command)) {
                    RecorderController.pause();
                    return;
                }
                if ("resume".equals(command)) {
                    RecorderController.resume();
                    return;
                }
                if ("stop".equals(command)) {
                    RecorderController.stop();
                    return;
                }
            }
        });
    }

    public static void dispatchRecorderMethod(final String name, final String value) {
        final Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (activity == null) return;

        activity.a(new Runnable() {
            @Override
            public void run() {
                // The native call is wrapped once more and handed to the TaskExecutor singleton,
                // so it runs on whatever thread that executor uses rather than inside this outer
                // Runnable.
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        Recorder.nativeOnRecorderMethod(name, value);
                    }
                });
            }
        });
    }

    public static void dispatchRecorderFrameData(final byte[] data, final boolean finished) {
        final Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        if (activity == null) return;

        activity.a(new Runnable() {
            @Override
            public void run() {
                TaskExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The captured array is the caller's own array, not a copy, so any change
                        // made to it before this task runs is what the native side receives.
                        Recorder.nativeOnRecorderFrameData(data, finished);
                    }
                });
            }
        });
    }

    private static native void nativeOnRecorderMethod(String name, String value);
    private static native void nativeOnRecorderFrameData(byte[] data, boolean finished);
}
