/*
 * Response bean extending ReturnCommonBean with a list of GameInfo entries. Each GameInfo holds
 * the display and launch data for one game: name, description, image and icon strings, version,
 * validate string, link, mode and type. GameInfoCache loads this bean from CorePreferencesManager
 * and indexes its entries by gameId, so any change to gameId affects every lookup made there.
 */
package com.cocos.vs.core.bean;

import java.util.List;

public class GameListBean extends ReturnCommonBean {

    /**
     * Stays null until set. GameInfoCache.getGameMapInfo checks for null here and then builds an
     * empty map.
     */
    private List<GameInfo> gameList;

    public List<GameInfo> getGameList() {
        return gameList;
    }

    public void setGameList(List<GameInfo> gameList) {
        this.gameList = gameList;
    }

    /**
     * Static nested, so it can be created without an outer GameListBean. GameInfoCache relies on
     * this when it returns a fresh empty GameInfo for an unknown id. gameId is the map key used
     * there, so two entries with the same id collapse into one, and the later entry wins.
     */
    public static class GameInfo {
        private int gameId;
        private String gameName;
        private String gameDesc;
        /**
         * Kept as a String here, while GameIdBean stores the online count as an int. Moving a
         * value between the two needs parsing or formatting.
         */
        private String onlineCount;
        private String gameImageUrl;
        private String gameImageSpread;
        private String iconStyle1;
        private String iconStyle2;
        private String gameVer;
        private String gameValidate;
        private String gameLinkUrl;
        /**
         * gameMode and gameType are plain ints with no value set defined in this class. They read
         * 0 when never set.
         */
        private int gameMode;
        private int gameType;

        public String getGameImageSpread() {
            return gameImageSpread;
        }

        public void setGameImageSpread(String gameImageSpread) {
            this.gameImageSpread = gameImageSpread;
        }

        public String getGameLinkUrl() {
            return gameLinkUrl;
        }

        public void setGameLinkUrl(String gameLinkUrl) {
            this.gameLinkUrl = gameLinkUrl;
        }


        public int getGameId() {
            return gameId;
        }

        public void setGameId(int gameId) {
            this.gameId = gameId;
        }

        public String getGameImageUrl() {
            return gameImageUrl;
        }

        public void setGameImageUrl(String gameImageUrl) {
            this.gameImageUrl = gameImageUrl;
        }

        public String getGameName() {
            return gameName;
        }

        public void setGameName(String gameName) {
            this.gameName = gameName;
        }

        public String getGameDesc() {
            return gameDesc;
        }

        public void setGameDesc(String gameDesc) {
            this.gameDesc = gameDesc;
        }

        public String getOnlineCount() {
            return onlineCount;
        }

        public void setOnlineCount(String onlineCount) {
            this.onlineCount = onlineCount;
        }

        public String getGameVer() {
            return gameVer;
        }

        public void setGameVer(String gameVer) {
            this.gameVer = gameVer;
        }

        public String getGameValidate() {
            return gameValidate;
        }

        public void setGameValidate(String gameValidate) {
            this.gameValidate = gameValidate;
        }

        public int getGameMode() {
            return gameMode;
        }

        public int getGameType() {
            return gameType;
        }

        public void setGameType(int gameType) {
            this.gameType = gameType;
        }

        public void setGameMode(int gameMode) {
            this.gameMode = gameMode;
        }

        public String getIconStyle1() {
            return iconStyle1;
        }

        public void setIconStyle1(String iconStyle1) {
            this.iconStyle1 = iconStyle1;
        }

        public String getIconStyle2() {
            return iconStyle2;
        }

        public void setIconStyle2(String iconStyle2) {
            this.iconStyle2 = iconStyle2;
        }

        /**
         * Prints all thirteen fields, starting with gameLinkUrl rather than in declaration order.
         * String fields are wrapped in single quotes, int fields are not, and a null string prints
         * as 'null'.
         */
        @Override
        public String toString() {
            return "GameInfo{" +
                    "gameLinkUrl='" + gameLinkUrl + '\'' +
                    ", gameId=" + gameId +
                    ", gameName='" + gameName + '\'' +
                    ", gameDesc='" + gameDesc + '\'' +
                    ", onlineCount='" + onlineCount + '\'' +
                    ", gameImageUrl='" + gameImageUrl + '\'' +
                    ", gameImageSpread='" + gameImageSpread + '\'' +
                    ", iconStyle1='" + iconStyle1 + '\'' +
                    ", iconStyle2='" + iconStyle2 + '\'' +
                    ", gameVer='" + gameVer + '\'' +
                    ", gameValidate='" + gameValidate + '\'' +
                    ", gameMode=" + gameMode +
                    ", gameType=" + gameType +
                    '}';
        }
    }

}
