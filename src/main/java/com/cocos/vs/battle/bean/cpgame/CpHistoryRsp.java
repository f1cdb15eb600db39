package com.cocos.vs.battle.bean.cpgame;

/**
 * One battle's record: status is the result (1 win, 0 draw, 2 lost), battleScore the score it
 * gave or took; the grade after it (score, ranking, rank*) and before it (oriRank*); rankChange
 * is the change of rank level.
 */
public class CpHistoryRsp {
    private int score;
    private int ranking;
    private int status;
    private int battleScore;
    private String rankName;
    private int rankNumber;
    private int rankProgressBar;
    private String oriRankName;
    private int oriRankNumber;
    private int oriRankProgressBar;
    private int rankChange;

    public int getScore() {
        return score;
    }

    public int getRanking() {
        return ranking;
    }

    public int getStatus() {
        return status;
    }

    public int getBattleScore() {
        return battleScore;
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

    public String getOriRankName() {
        return oriRankName;
    }

    public int getOriRankNumber() {
        return oriRankNumber;
    }

    public int getOriRankProgressBar() {
        return oriRankProgressBar;
    }

    public int getRankChange() {
        return rankChange;
    }
}
