/*
 * Stand-in for the Tencent ad SDK's ad data (com.qq.e.comm.pi.AdData), part of an ad service this
 * program cannot have.
 */
package com.qq.e.comm.pi;

public interface AdData {
    String getTitle();

    String getDesc();

    /** 2 is a video ad. */
    int getAdPatternType();

    <T> T getProperty(Class<T> type);

    interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
