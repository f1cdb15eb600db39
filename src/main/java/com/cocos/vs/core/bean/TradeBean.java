package com.cocos.vs.core.bean;

/**
 * The platform's order for a game's purchase: its order id and the pay module's payload, a JSON
 * text that parses into PayLoad.
 */
public class TradeBean extends ReturnCommonBean {
    private String upperOrderId;
    private String payLoad;
    private AntiIndulgenceBean antiIndulgence;

    /**
     * The anti-addiction answer for paying, when the platform sends one.
     */
    public AntiIndulgenceBean getAntiIndulgence() {
        return antiIndulgence;
    }

    public String getUpperOrderId() {
        return upperOrderId;
    }

    public String getPayLoad() {
        return payLoad;
    }

    public static class PayLoad {
        private PayInfo payInfo;

        public PayInfo getPayInfo() {
            return payInfo;
        }
    }

    /**
     * What is bought: the platform's order id, the amount and the goods, for the game.
     */
    public static class PayInfo {
        private String orderId;
        private int orderAmount;
        private String goodsName;
        private String goodsDesc;
        private int gameId;

        public String getOrderId() {
            return orderId;
        }

        public int getOrderAmount() {
            return orderAmount;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getGoodsDesc() {
            return goodsDesc;
        }

        public int getGameId() {
            return gameId;
        }
    }
}
