package com.cocos.vs.core.provider.accompany;

/**
 * The accompany (chat) module's entry.
 */
public interface AccompanyProvider {
    void start(AccompanyListener listener);

    void prepare();

    void pause();

    interface AccompanyListener {
    }
}
