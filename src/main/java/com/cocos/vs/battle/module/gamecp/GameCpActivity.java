/*
 * Runs the matchmaking screen for one battle game. init shows the game name and nickname, asks the
 * presenter for the user's grade, and starts matching. startMatch either matches at once or
 * connects the socket and sets waitingForLogin, and onStatusChanged then retries when the socket
 * reports state 0. onMatchSuccess keeps the notice in room and asks for the opponent's profile;
 * either profile callback leads to openBattle, which registers the battle with SettlementManager,
 * opens the runtime and finishes. The cancel button, back and a failed match all route through
 * cancelMatch or onMatchFailed, which leave the again button for a retry.
 */
package com.cocos.vs.battle.module.gamecp;

import android.view.View;
import android.widget.TextView;

import com.cocos.vs.base.ui._BaseMVPActivity;
import com.cocos.vs.battle.R;
import com.cocos.vs.battle.bean.requestbean.RequestGameInfo;
import com.cocos.vs.core.battle.settlement.SettlementManager;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.protoc.ClientProto;
import com.cocos.vs.core.socket.SocketHelper;
import com.cocos.vs.core.socket.SocketManager;
import com.cocos.vs.core.socket.match.MatchGame;
import com.cocos.vs.core.socket.match.MatchGameErrorMessages;
import com.cocos.vs.core.socket.match.MatchGameListener;
import com.cocos.vs.core.utils.Router;

/**
 * A battle game's match screen (Router.toGameCpActivity: extras gameId, game_mode). It shows the
 * user's grade in the game and matches through the socket (MatchGame) as soon as the socket is
 * logged in; once matched it looks up the opponent's profile and opens the battle game with the
 * room and the opponent. A cancelled or refused match, or a battle server out of reach, shows the
 * match text and a "match again" button.
 */
public class GameCpActivity extends _BaseMVPActivity<GameCpPersenter> implements IGameCpView, MatchGameListener,
        SocketManager.StatusListener, View.OnClickListener {
    /**
     * This group id is sent with every start and every cancel of a match.
     */
    private static final int GROUP_ID = 0;

    private int gameId;
    private TextView gameNameView;
    private TextView meView;
    private TextView gradeView;
    private TextView statusView;
    private View cancelView;
    private View againView;
    private MatchGame matchGame;
    /**
     * The match waits for the socket's login.
     */
    private boolean waitingForLogin;
    /**
     * Holds the match notice from onMatchSuccess until the profile callback arrives; openBattle
     * does nothing while it is null.
     */
    private ClientProto.MatchGameSuccessNotice room;

    @Override
    protected int provideContentViewId() {
        return R.layout.vs_battle_activity_game_cp;
    }

    @Override
    protected GameCpPersenter getPresenter() {
        return new GameCpPersenter(this, this);
    }

    @Override
    public void bindView() {
        gameNameView = findViewById(R.id.vs_cp_game_name);
        meView = findViewById(R.id.vs_cp_me_name);
        gradeView = findViewById(R.id.vs_cp_grade);
        statusView = findViewById(R.id.vs_cp_match_status);
        cancelView = findViewById(R.id.vs_cp_cancel);
        againView = findViewById(R.id.vs_cp_again);
        findViewById(R.id.vs_cp_back).setOnClickListener(this);
        cancelView.setOnClickListener(this);
        againView.setOnClickListener(this);
    }

    @Override
    public void init() {
        // A missing extra gives 0; if getGameInfo then returns null, the game name stays as the
        // layout sets it.
        gameId = getIntent().getIntExtra("gameId", 0);
        GameListBean.GameInfo game = GameInfoCache.getInstance().getGameInfo(gameId);
        if (game != null) {
            gameNameView.setText(game.getGameName());
        }
        // The user info is read without a null check, so a signed-in user must be present in
        // UserInfoCache.
        LoginBean me = UserInfoCache.getInstance().getUserInfo();
        meView.setText(me.getNickName());
        RequestGameInfo gameInfo = new RequestGameInfo();
        gameInfo.setUserId(me.getUserId());
        gameInfo.setAuthToken(me.getAuthToken());
        gameInfo.setGameId(gameId);
        presenter.getData(gameInfo);

        matchGame = new MatchGame(this);
        // The listener is registered before startMatch, so a connect started there reports to this
        // screen; onDestroy clears it again.
        SocketManager.getInstance().setStatusListener(this);
        startMatch();
    }

    private void startMatch() {
        cancelView.setVisibility(View.VISIBLE);
        againView.setVisibility(View.GONE);
        matchGame.reset();
        // When the socket is ready, matching starts now; otherwise the screen connects and waits,
        // and onStatusChanged calls this again on state 0.
        if (SocketHelper.isSocketReady()) {
            waitingForLogin = false;
            statusView.setText(MatchGameErrorMessages.getErrorMessage(102));
            matchGame.startMatch(gameId, GROUP_ID);
        } else {
            waitingForLogin = true;
            statusView.setText(R.string.vs_battle_connecting);
            SocketManager.getInstance().connect();
        }
    }

    /**
     * State 0 reruns startMatch only while the screen is waiting. Once the socket is ready,
     * startMatch clears the flag, so later status changes do not start a second match.
     */
    @Override
    public void onStatusChanged(int state) {
        if (waitingForLogin && state == 0) {
            startMatch();
        }
    }

    @Override
    public void onMatching() {
        statusView.setText(MatchGameErrorMessages.getErrorMessage(103));
    }

    /**
     * The cancel button is hidden from here on, so cancelMatch will not cancel a match that has
     * already been made.
     */
    @Override
    public void onMatchSuccess(ClientProto.MatchGameSuccessNotice notice) {
        room = notice;
        statusView.setText(MatchGameErrorMessages.getErrorMessage(108));
        cancelView.setVisibility(View.GONE);
        presenter.getUserInfo(notice.getOpUserId());
    }

    /**
     * Clearing the wait stops a later socket login from restarting a match the user gave up; only
     * the again button starts a new one.
     */
    @Override
    public void onMatchFailed(int status, String message) {
        waitingForLogin = false;
        statusView.setText(message);
        cancelView.setVisibility(View.GONE);
        againView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onUserInfoSuccessful(String userName, String info, String sex) {
        openBattle(userName, info, sex);
    }

    /**
     * An opponent with no profile (the server's stand-in player) plays with no name.
     */
    @Override
    public void onUserInfoFailed() {
        openBattle("", "", "");
    }

    private void openBattle(String opNickName, String opHeadUrl, String opSex) {
        // A profile answer that arrives with no stored match, or after the screen has started
        // finishing, opens nothing.
        if (room == null || isFinishing()) {
            return;
        }
        // The game type is read without a null check, so the game must be in GameInfoCache at this
        // point.
        int gameType = GameInfoCache.getInstance().getGameInfo(gameId).getGameType();
        SettlementManager.getInstance().setBattle(gameId, room.getOpUserId(), opNickName, opHeadUrl, opSex, room.getUserType());
        Router.toBattleRuntimeGameActivity(this, gameId, gameType, room.getOpUserId(), opNickName, opHeadUrl, opSex,
                room.getRoomId(), room.getRoomKey(), room.getUserType());
        // Finishing here means that backing out of the game does not return to this matching
        // screen.
        finish();
    }

    /**
     * The text takes rankName, score and ranking, in that order.
     */
    @Override
    public void updateGarde(int score, int ranking, String rankName, int gameCount, int progressBar) {
        gradeView.setText(getString(R.string.vs_battle_grade, rankName, score, ranking));
    }

    /**
     * While the match is on (its cancel button shows): cancels it.
     */
    private void cancelMatch() {
        // Before login, no match has been started, so a cancel just ends the wait locally with
        // code 106. After login, the cancel is sent only while the cancel button shows, that is,
        // before the match succeeds or fails.
        if (waitingForLogin) {
            onMatchFailed(106, MatchGameErrorMessages.getErrorMessage(106));
        } else if (cancelView.getVisibility() == View.VISIBLE) {
            statusView.setText(MatchGameErrorMessages.getErrorMessage(105));
            matchGame.cancelMatch(gameId, GROUP_ID);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.vs_cp_back) {
            onBackPressed();
        } else if (id == R.id.vs_cp_cancel) {
            cancelMatch();
        } else if (id == R.id.vs_cp_again) {
            startMatch();
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling before leaving means that going back in the middle of a match also withdraws
        // it.
        cancelMatch();
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        // The match is released and the status listener removed, so socket events no longer reach
        // this finished screen.
        matchGame.destroy();
        SocketManager.getInstance().clearStatusListener();
        super.onDestroy();
    }
}
