/*
 * Builds an OftenGameView over three cached games and checks how its strip reorders when
 * OftenGameNotifier reports a played game. A notified id is expected to move to the front, and a
 * view whose activity was destroyed ignores later notices. An empty id makes the view fetch the
 * played list from PlatformServer for the logged-in user. shown reads the strip by binding each
 * adapter position into a fresh holder.
 */
package com.cocos.vs.core.widget.oftengame;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cocos.sdk.Waits;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestLogin;
import com.cocos.vs.core.bean.requestbean.RequestRecordPlayedGame;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.observer.oftengame.OftenGameNotifier;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.google.gson.Gson;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.platform.PlatformServer;

import static org.junit.Assert.assertEquals;

/**
 * How the recently played strip follows the games played.
 */
@RunWith(RobolectricTestRunner.class)
public class OftenGameViewTest {
    private static PlatformServer server;
    private OftenGameView view;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new PlatformServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void showThreeGames() {
        // Names map to ids so shown can be compared by name: 1001 is A, 1002 is B, 1003 is C.
        CorePreferencesManager.setGameList(new Gson().fromJson("{\"gameList\":[{\"gameId\":1001,\"gameName\":\"A\"},"
                + "{\"gameId\":1002,\"gameName\":\"B\"},{\"gameId\":1003,\"gameName\":\"C\"}]}", GameListBean.class));
        GameInfoCache.getInstance().initCache();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new OftenGameView(activity);
        GameModuleBean module = new GameModuleBean();
        List<GameIdBean> games = new ArrayList<>();
        for (int id : new int[]{1001, 1002, 1003}) {
            GameIdBean game = new GameIdBean();
            game.setGameId(id);
            games.add(game);
        }
        module.setGameList(games);
        view.setData(module, null, null);
    }

    /** The names the strip shows, in order. */
    private List<String> shown() {
        // Creates and binds a new holder per position instead of reading on-screen children, so
        // the names come from the adapter's data even when the view was never laid out.
        RecyclerView list = view.findViewById(ResourceIds.id.recyclerview);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            BaseViewHolder holder = (BaseViewHolder) adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.getView(ResourceIds.id.tv_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void aStripWhoseScreenClosedNoLongerFollows() {
        ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        // The view, built with another activity in showThreeGames, is attached to this one, so
        // destroying this activity is what it must react to.
        screen.get().setContentView(view);
        OftenGameNotifier.getInstance().notifyChange("1003");
        // 1003 moves to the front and the other two keep their module order.
        assertEquals(Arrays.asList("C", "A", "B"), shown());

        // After pause, stop and destroy, notifying 1002 is expected to leave the order as it was
        // instead of putting B first.
        screen.pause().stop().destroy();
        OftenGameNotifier.getInstance().notifyChange("1002");

        assertEquals(Arrays.asList("C", "A", "B"), shown());
    }

    @Test
    public void noIdFetchesTheListFromThePlatform() throws Exception {
        RequestLogin login = new RequestLogin();
        login.setChannelOpenId("often-player");
        login.setChannelAuthToken("host-token");
        RequestBean<RequestLogin> loginRequest = new RequestBean<>();
        loginRequest.setService(CoreNetWork.LOGIN);
        loginRequest.setDataContent(login);
        // Logs in with a channel open id and token and saves the returned user, so the played
        // record and the later fetch belong to that user; blockingFirst waits for each call on
        // this thread.
        LoginBean user = CoreNetWork.getCoreApi().login(loginRequest).compose(new ResponseTransformer<>(LoginBean.class)).blockingFirst();
        CorePreferencesManager.setUserLoginInfo(user);
        UserInfoCache.getInstance().initCache();
        RequestRecordPlayedGame played = new RequestRecordPlayedGame();
        played.setUserId(user.getUserId());
        played.setAuthToken(user.getAuthToken());
        // Only 1002 is recorded, so the fetched list is expected to hold just B.
        played.setGameId(1002);
        RequestBean<RequestRecordPlayedGame> playedRequest = new RequestBean<>();
        playedRequest.setService(CoreNetWork.RECORD_PLAYED_GAME);
        playedRequest.setDataContent(played);
        CoreNetWork.getCoreApi().recordPlayedGame(playedRequest).compose(new ResponseTransformer<>(ReturnCommonBean.class)).blockingFirst();

        // The empty id triggers the fetch, which completes asynchronously, so the test waits until
        // the strip shrinks to one game.
        OftenGameNotifier.getInstance().notifyChange("");
        Waits.until(() -> shown().size() == 1);

        assertEquals(Arrays.asList("B"), shown());
    }
}
