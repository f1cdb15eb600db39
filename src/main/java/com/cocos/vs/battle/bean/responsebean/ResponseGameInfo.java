package com.cocos.vs.battle.bean.responsebean;

/**
 * A user's grade in a battle game: score, place among the game's players, rank name, the rank's
 * level and the progress (0-100) to the next one.
 */
public class ResponseGameInfo {
    private int score;
    private int ranking;
    private String rankName;
    private int rankNumber;
    private int rankProgressBar;

    public int getScore() {
        return score;
    }

    public int getRanking() {
        return ranking;
    }

    public String getRankName() {
        return rankName;
    }

    public int getRankNumber() {
        return rankNumber;
    }

    public int getRankProgressBar() {
        return rankProgressBar;
    }
}
