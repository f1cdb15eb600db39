package com.cocos.vs.core.bean.requestbean;

/**
 * A friend request (applyFrineds) from the signed-in user to targetUserId; status 0 applies.
 */
public class RequestOperationFriends extends RequestBase {
    private int userId;
    private String authToken;
    private int targetUserId;
    private int status;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setTargetUserId(int targetUserId) {
        this.targetUserId = targetUserId;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
