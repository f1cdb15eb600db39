package com.cocos.vs.game.bean;

/**
 * A home banner. type 2 opens content as a web page, type 3 opens the game whose id content holds.
 */
public class Banner {
    private String bannerId;
    private String bannerUrl;
    private int type;
    private String content;

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getBannerUrl() {
        return bannerUrl;
    }

    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
