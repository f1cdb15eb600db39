package com.cocos.vs.core.utils;

import android.content.Context;
import android.media.AudioManager;

/**
 * The system sounds (key clicks, touch sounds) while a game with sound plays: mute silences them
 * and unmute gives them back the volume remembered before.
 */
public class AudioUtils {
    private static int savedSystemVolume = -1;

    private static AudioManager audioManager(Context context) {
        return (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    /**
     * @param remember keep this volume, when the sounds are on, as the one unmute gives back
     * @return the volume of the system sounds
     */
    public static int getSystemVolumeSize(Context context, boolean remember) {
        int volume = audioManager(context).getStreamVolume(AudioManager.STREAM_SYSTEM);
        if (remember && volume > 0) {
            savedSystemVolume = volume;
        }
        return volume;
    }

    public static void mute(Context context) {
        audioManager(context).setStreamVolume(AudioManager.STREAM_SYSTEM, 0, 0);
    }

    /**
     * Gives the silenced system sounds the remembered volume back; sounds that are on stay as they
     * are.
     */
    public static void unmute(Context context) {
        AudioManager audioManager = audioManager(context);
        if (savedSystemVolume > 0 && audioManager.getStreamVolume(AudioManager.STREAM_SYSTEM) == 0) {
            audioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, savedSystemVolume, 0);
        }
    }
}
