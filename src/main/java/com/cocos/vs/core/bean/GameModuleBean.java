package com.cocos.vs.core.bean;

import java.util.List;

/**
 * One module of the home page: its row type, title, description and games. The recently played
 * strip takes the same shape.
 */
public class GameModuleBean {
    private int type;
    private String title;
    private String desc;
    private List<GameIdBean> gameList;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<GameIdBean> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameIdBean> gameList) {
        this.gameList = gameList;
    }
}
