/*
 * Voice engine: initialised with an IVoiceResult, then joins and leaves channels by user id and
 * mutes local or remote audio.
 */
package com.cocos.vs.interfacecore.voice;

import android.content.Context;

public interface IVoiceInterface {
    void initVoiceEngine(Context context, IVoiceResult iVoiceResult);

    void joinRoom(String token, String channelName, int uId);

    void leaveRoom(String channelName, int uId);

    void destroyVoiceEngine();

    void muteLocalAudioStream(boolean mute);

    void muteRemoteAudioStream(int uid, boolean mute);
}
