/*
 * Write-only payload built with setters and handed on as RequestBean data content. Every field
 * except userId is a string, and each is sent exactly as set.
 */
package com.cocos.vs.core.bean.requestbean;

/**
 * Asks the platform to open an order for a game's purchase: the game's own order (cpOrderId, its
 * notify URL and signature), the goods and the amount.
 */
public class RequestTrade extends RequestBase {
    private int userId;
    private String authToken;
    private String cpOrderId;
    private String cpNotifyUrl;
    private String goodsName;
    private String goodsDesc;
    /**
     * sourceType and extension are free text, passed through unchanged.
     */
    private String sourceType;
    /**
     * gameId and orderAmount are strings here, unlike the int gameId and orderAmount of
     * TradeBean.PayInfo, so callers turn the numbers into text before setting them.
     */
    private String gameId;
    private String orderAmount;
    private String extension;
    /**
     * cpSign is sent as given; nothing here computes or verifies it.
     */
    private String cpSign;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setCpNotifyUrl(String cpNotifyUrl) {
        this.cpNotifyUrl = cpNotifyUrl;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setOrderAmount(String orderAmount) {
        this.orderAmount = orderAmount;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setCpSign(String cpSign) {
        this.cpSign = cpSign;
    }
}
