/*
 * Filters the system's volume-change broadcast down to the music stream and reports the current
 * music level, read from AudioManager, to one listener. Call setListener and start before
 * register. A broadcast that arrives with no listener, or before start, is dropped. Calling
 * register or unregister a second time does nothing, because the receiver field records whether a
 * receiver is attached.
 */
package com.cocos.vs.core.observer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;

/**
 * Tells its listener the music volume whenever the system's music volume changes. start gets the
 * audio service; register and unregister attach and detach the volume broadcast (a screen does so
 * in onResume and onPause).
 */
public class VolumeChangeObserver {
    private static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";
    private static final String EXTRA_VOLUME_STREAM_TYPE = "android.media.EXTRA_VOLUME_STREAM_TYPE";

    private final Context context;
    private VolumeListener listener;
    private AudioManager audioManager;
    private VolumeBroadcastReceiver receiver;

    public VolumeChangeObserver(Context context) {
        this.context = context;
    }

    public void setListener(VolumeListener listener) {
        this.listener = listener;
    }

    public void start() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void register() {
        if (receiver == null) {
            receiver = new VolumeBroadcastReceiver();
            // The receiver is attached to the context held here, so unregister must run before
            // that context is destroyed, or Android reports a leaked receiver.
            context.registerReceiver(receiver, new IntentFilter(VOLUME_CHANGED_ACTION));
        }
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Cleared so that a later register attaches a new receiver.
            receiver = null;
        }
    }

    private class VolumeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The broadcast fires for every stream, so only music changes are passed on. The value
            // reported is the stream's current level from AudioManager, not a value taken from the
            // intent.
            if (VOLUME_CHANGED_ACTION.equals(intent.getAction())
                    && intent.getIntExtra(EXTRA_VOLUME_STREAM_TYPE, -1) == AudioManager.STREAM_MUSIC
                    && listener != null && audioManager != null) {
                listener.onVolumeChanged(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
            }
        }
    }

    public interface VolumeListener {
        void onVolumeChanged(int volume);
    }
}
