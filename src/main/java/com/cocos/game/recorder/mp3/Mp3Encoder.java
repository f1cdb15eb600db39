/*
 * Loads the native lame library from the running GameHandle's download directory and then calls
 * the native init with the caller's settings. encode and flush are further native entry points
 * declared alongside.
 */
package com.cocos.game.recorder.mp3;

import android.util.Log;

import com.cocos.game.GameHandle;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class Mp3Encoder {
    public static void prepareEncoder(int samplingRate, int audioChannelNum, int bitrate, int audioRecordedFileType) {
        final Cocos2dxActivity activity = Cocos2dxHelper.getCocos2dxActivity();
        // Nothing happens unless the current activity is a GameHandle, because only that type is
        // read for downloadDir.
        if (activity != null && activity instanceof GameHandle) {
            String downloadDir = ((GameHandle) activity).downloadDir;
            // With downloadDir "d" the name becomes "d/libmp3lame.so", and a null downloadDir is
            // passed on unchanged as null.
            String lameLibFileName = downloadDir != null ? String.format("%s%slibmp3lame.so", downloadDir, File.separator) : downloadDir;
            if (!nativeLoadlibrary(lameLibFileName)) {
                Log.e("Mp3Encoder", "mp3lame library load failed");
                return;
            }
            // This is reached only after a successful load, and the fifth argument is always the
            // fixed value 7.
            init(samplingRate, audioChannelNum, bitrate, audioRecordedFileType, 7);
        }
    }

    private static native boolean nativeLoadlibrary(String libname);

    public static native void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate, int quality);

    public static native int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);

    public static native int flush(byte[] mp3buf);
}
