/*
 * Shows the outcome of one battle from the intent's extras, then fills in the platform's record of
 * it: init asks the presenter for the battle record, and updateGrade or updateGradeFailed writes
 * the grade line. The opponent line starts from the extras and is replaced when a profile answer
 * arrives through onUserInfoSuccessful or setQueryUserInfo. The again button reopens the match
 * screen for the same game and finishes this one, and the add-friend button sends a request that
 * applyFriends answers by hiding it.
 */
package com.cocos.vs.battle.module.gamesettlement;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cocos.vs.base.ui._BaseMVPActivity;
import com.cocos.vs.battle.R;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.PersonalDataBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.utils.Router;

/**
 * A battle's settlement screen (Router.toGameSettlementActivity: extras roomId, gameId, status 1
 * win / 0 draw / 2 lost, and the opponent's nickName, sex, headUrl, userId, userType). It shows the
 * result, the opponent and the battle's record from the platform, plays again (the match screen)
 * and sends the opponent a friend request; the server's stand-in player (user type 2) has no
 * account to befriend.
 */
public class GameSettlementActivity extends _BaseMVPActivity<GameSettlementPresenter> implements IGameSettlement,
        View.OnClickListener {
    private int roomId;
    private int gameId;
    /**
     * Taken from the userId extra, so it is the opponent's id rather than the signed-in user's,
     * and it is the target of the friend request.
     */
    private int opUserId;
    private TextView resultView;
    private TextView opponentView;
    private TextView gradeView;
    private View addFriendView;

    @Override
    protected int provideContentViewId() {
        return R.layout.vs_battle_activity_game_settlement;
    }

    @Override
    protected GameSettlementPresenter getPresenter() {
        return new GameSettlementPresenter(this, this);
    }

    @Override
    public void bindView() {
        resultView = findViewById(R.id.vs_settlement_result);
        opponentView = findViewById(R.id.vs_settlement_opponent);
        gradeView = findViewById(R.id.vs_settlement_grade);
        addFriendView = findViewById(R.id.vs_settlement_add_friend);
        findViewById(R.id.vs_settlement_back).setOnClickListener(this);
        findViewById(R.id.vs_settlement_again).setOnClickListener(this);
        addFriendView.setOnClickListener(this);
    }

    @Override
    public void init() {
        // A missing extras bundle is read as empty, so every int falls back to 0 and every string
        // to null.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        roomId = extras.getInt("roomId");
        gameId = extras.getInt("gameId");
        opUserId = extras.getInt("userId");
        int status = extras.getInt("status");
        // A status of 1 shows a win, 2 a loss, and any other value, 0 included, a draw.
        resultView.setText(status == 1 ? R.string.vs_battle_result_win
                : status == 2 ? R.string.vs_battle_result_lose : R.string.vs_battle_result_draw);
        String nickName = extras.getString("nickName");
        // With no nickname, the opponent's user id, for example 1024, fills the name slot.
        opponentView.setText(getString(R.string.vs_battle_versus, TextUtils.isEmpty(nickName) ? String.valueOf(opUserId) : nickName));
        // The button is hidden only for user type 2; any other type, or a missing extra read as 0,
        // shows it.
        addFriendView.setVisibility(extras.getInt("userType") == 2 ? View.GONE : View.VISIBLE);
        LoginBean me = UserInfoCache.getInstance().getUserInfo();
        presenter.getCpInfo(me.getUserId(), me.getAuthToken(), gameId, roomId, 0, 0);
    }

    /**
     * The text takes score, scoreChange and rankName, in that order.
     */
    @Override
    public void updateGrade(int score, int ranking, int result, int scoreChange, String rankName, int rankLevel, int rankBar, String oldRankName, int oldRankLevel, int oldRankBar, int rankChane) {
        gradeView.setText(getString(R.string.vs_battle_score_change, score, scoreChange, rankName));
    }

    /**
     * When the record cannot be loaded, the result and opponent lines keep the values taken from
     * the extras.
     */
    @Override
    public void updateGradeFailed() {
        gradeView.setText(R.string.vs_battle_grade_failed);
    }

    @Override
    public void onUserInfoSuccessful(String nickname, String photoUrl, String sex) {
        opponentView.setText(getString(R.string.vs_battle_versus, nickname));
    }

    /**
     * When the profile lookup fails, the opponent line keeps its text from the extras.
     */
    @Override
    public void onUserInfoFailed() {
    }

    /**
     * Hiding the button after a request is sent means the same opponent cannot be asked twice from
     * this screen.
     */
    @Override
    public void applyFriends() {
        addFriendView.setVisibility(View.GONE);
    }

    @Override
    public void setQueryUserInfo(PersonalDataBean personalDataBean) {
        opponentView.setText(getString(R.string.vs_battle_versus, personalDataBean.getNickName()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vs_settlement_back) {
            finish();
        } else if (id == R.id.vs_settlement_again) {
            GameListBean.GameInfo game = GameInfoCache.getInstance().getGameInfo(gameId);
            // A game that is not in the cache is opened with mode 0, and finishing this screen
            // stops back from returning to this old result.
            Router.toGameCpActivity(this, gameId, game == null ? 0 : game.getGameMode());
            finish();
        } else if (id == R.id.vs_settlement_add_friend) {
            presenter.applyFriendsInfo(opUserId);
        }
    }
}
