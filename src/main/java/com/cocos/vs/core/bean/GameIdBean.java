/*
 * Holds one game's id together with its module id, online count, sequence number and background
 * colour. Two static helpers turn lists into this form. One cuts a flat list into rows of a fixed
 * size. The other builds bare id-only beans from often-played game entries.
 */
package com.cocos.vs.core.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GameIdBean implements Serializable {
    private int moduleGameId;
    private int onlineCount;
    private int gameId;
    private String seqNum;
    private String bgColor;

    public int getModuleGameId() {
        return moduleGameId;
    }

    public void setModuleGameId(int moduleGameId) {
        this.moduleGameId = moduleGameId;
    }

    public int getOnlineCount() {
        return onlineCount;
    }

    public void setOnlineCount(int onlineCount) {
        this.onlineCount = onlineCount;
    }

    public int getGameId() {
        return gameId;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public String getSeqNum() {
        return seqNum;
    }

    public void setSeqNum(String seqNum) {
        this.seqNum = seqNum;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    /**
     * Splits beans into consecutive groups of count. circleNum = size / count drops any remainder,
     * so 14 beans with count 4 give 3 groups and the last 2 beans are left out. The i > 5 check
     * returns early, so at most six groups come back. A count of 0 throws ArithmeticException.
     */
    public static List<List<GameIdBean>> getCpBean(List<GameIdBean> beans, int count) {
        List<List<GameIdBean>> gameIdBeanList = new ArrayList<>();
        int circleNum = beans.size() / count;
        for (int i = 0; i < circleNum; ++i) {
            if (i > 5) {
                return gameIdBeanList;
            }
            List<GameIdBean> gameIdBeans = new ArrayList<>();
            for (int j = 0; j < count; ++j) {
                gameIdBeans.add(beans.get(i * count + j));
            }
            gameIdBeanList.add(gameIdBeans);
        }
        return gameIdBeanList;
    }

    /**
     * Copies only gameId from each entry. Every other field of the new bean keeps its default of 0
     * or null, and the output order follows the input.
     */
    public static List<GameIdBean> getOftenBean(List<OftenGameBean.OftenGame> beans) {
        List<GameIdBean> gameIdBeans = new ArrayList<>();
        for (int i = 0; i < beans.size(); ++i) {
            GameIdBean gameIdBean = new GameIdBean();
            gameIdBean.setGameId(beans.get(i).getGameId());
            gameIdBeans.add(gameIdBean);
        }
        return gameIdBeans;
    }
}
