/*
 * Lazy process-wide singleton holding the game catalogue read from CorePreferencesManager, plus a
 * gameId-keyed map built from it on first lookup. Every lookup by id goes through getGameMapInfo,
 * which fills the map once and then reuses it. initCache reloads the list and drops the map so the
 * next lookup rebuilds it. getChatGameList cuts the whole list into pages of chatGamePageNum
 * entries.
 */
package com.cocos.vs.core.bean.cache;

import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.utils.CorePreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GameInfoCache {

    private static GameInfoCache cache;
    private Map<Integer, GameListBean.GameInfo> gameMap;
    /**
     * Null means the catalogue has not been loaded from preferences yet.
     */
    private GameListBean gameList;
    private static int chatGamePageNum = 8;

    private GameInfoCache() {
    }

    public static GameInfoCache getInstance() {
        if (cache == null) {
            cache = new GameInfoCache();
        }
        return cache;
    }

    /**
     * Setting gameMap to null is what makes the next getGameMapInfo rebuild from the new list.
     * Without it, lookups would keep returning entries from the old list.
     */
    public void initCache() {
        gameList = null;
        gameList = CorePreferencesManager.getGameList();
        gameMap = null;
    }

    /**
     * When preferences hold no list, returns a fresh empty GameListBean without storing it, so
     * later calls check preferences again.
     */
    public GameListBean getGameList() {
        if (gameList == null) {
            if (CorePreferencesManager.getGameList() == null) {
                return new GameListBean();
            }
            gameList = CorePreferencesManager.getGameList();
            return gameList;
        } else {
            return gameList;
        }
    }

    /**
     * The map is built only while gameMap is null. If the first call finds no list, the empty map
     * is kept, and it is not rebuilt until initCache runs. With duplicate gameIds, the later entry
     * overwrites the earlier one.
     */
    public Map<Integer, GameListBean.GameInfo> getGameMapInfo() {
        if (gameMap == null) {
            gameMap = new HashMap<>();
            if (getGameList() == null || getGameList().getGameList() == null) {
                return gameMap;
            }
            for (int i = 0; i < getGameList().getGameList().size(); ++i) {
                gameMap.put(getGameList().getGameList().get(i).getGameId(), getGameList().getGameList().get(i));
            }
        }
        return gameMap;
    }

    /**
     * An unknown id yields a new empty GameInfo (gameId 0, null strings) rather than null. Use
     * isHaveGameInfo to tell a missing game from a real one.
     */
    public GameListBean.GameInfo getGameInfo(int gameId) {
        if (getGameMapInfo().containsKey(gameId)) {
            return gameMap.get(gameId);
        }
        return new GameListBean.GameInfo();
    }

    public boolean isHaveGameInfo(int gameId) {
        return getGameMapInfo().containsKey(gameId);
    }

    /**
     * Ids missing from the map are skipped, so the result can be shorter than the input. Its order
     * follows gameIdBeans.
     */
    public List<GameListBean.GameInfo> getGameInfoList(List<GameIdBean> gameIdBeans) {
        List<GameListBean.GameInfo> gameInfoList = new ArrayList<>();
        for (GameIdBean bean : gameIdBeans) {
            if (getGameMapInfo().containsKey(bean.getGameId())) {
                gameInfoList.add(gameMap.get(bean.getGameId()));
            }
        }
        return gameInfoList;
    }

    /**
     * Page count is size / 8, rounded up. With 19 games: 19 / 8 = 2 with remainder 3, so there are
     * 3 pages, and the last page takes num = 3, giving sizes 8, 8, 3. With 16 games there are two
     * full pages, and an empty list gives no pages.
     */
    public List<List<GameListBean.GameInfo>> getChatGameList() {
        List<List<GameListBean.GameInfo>> lists = new ArrayList<>();
        if (gameList == null) {
            if (CorePreferencesManager.getGameList() == null) {
                return lists;
            } else {
                gameList = CorePreferencesManager.getGameList();
            }
        }
        int page = gameList.getGameList().size() / chatGamePageNum;
        if (gameList.getGameList().size() % chatGamePageNum > 0) {
            page = page + 1;
        }
        for (int i = 0; i < page; ++i) {
            List<GameListBean.GameInfo> gameInfoList = new ArrayList<>();
            int num = chatGamePageNum;
            if (gameList.getGameList().size() % chatGamePageNum > 0 && i == page - 1) {
                num = gameList.getGameList().size() % chatGamePageNum;
            }
            for (int j = 0; j < num; ++j) {
                gameInfoList.add(gameList.getGameList().get(i * chatGamePageNum + j));
            }
            lists.add(gameInfoList);
        }
        return lists;
    }
}
