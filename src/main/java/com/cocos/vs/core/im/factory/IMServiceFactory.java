package com.cocos.vs.core.im.factory;

import com.cocos.vs.base.log.LogUtil;

/**
 * Finds the IM (chat) module's service by its provider name. The IM module is not part of this
 * program (as the accompany module, AccompanyManager), so the service handed out has no chat to
 * tell: it logs the message and sends nothing. The platform keeps the friend request itself.
 */
public class IMServiceFactory {

    public interface IMService {
        /**
         * Tells the chat of a friend request to userId; waits for the chat, so it may be
         * interrupted.
         */
        void sendAddFriends(String userId) throws InterruptedException;
    }

    private static final IMService NO_IM = new IMService() {
        @Override
        public void sendAddFriends(String userId) {
            LogUtil.tag("IMServiceFactory");
            LogUtil.log("no IM module: friend request to %s not sent to a chat", userId);
        }
    };

    public static IMService getService(String name) {
        return NO_IM;
    }
}
