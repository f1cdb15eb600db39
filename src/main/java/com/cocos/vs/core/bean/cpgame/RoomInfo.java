package com.cocos.vs.core.bean.cpgame;

import java.util.List;

/**
 * The battle room sent to a battle game (onRoomInfo) as JSON: the game, the room and its two
 * players (type 1 is the player on this device).
 */
public class RoomInfo {
    private int error;
    private int gameId;
    private int roomId;
    private int roomKey;
    private List<User> users;

    public void setError(int error) {
        this.error = error;
    }

    public void setGameId(int gameId) {
        this.gameId = gameId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public void setRoomKey(int roomKey) {
        this.roomKey = roomKey;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public static class User {
        private String nickname;
        private String headUrl;
        private int userId;
        private String sex;
        private int type;

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
