/*
 * Takes an optional hint from the search_tips extra. When the search button is tapped, it matches
 * the trimmed query against every name in GameInfoCache's game list. Each hit becomes a GameIdBean
 * with only its id set. The list, which may be empty, is passed to GameListActivity, which shows
 * and opens the matches.
 */
package com.cocos.vs.game.module.search;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.game.R;
import com.cocos.vs.game.module.gamelist.GameListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the platform's games by name (the home tab's search tip is the hint) and lists the
 * matches in the game list screen, where they open.
 */
public class SearchActivity extends Activity {
    private EditText searchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vs_game_activity_search);
        searchText = (EditText) findViewById(R.id.et_search);
        if (getIntent().hasExtra("search_tips")) {
            searchText.setHint(getIntent().getStringExtra("search_tips"));
        }
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The query is trimmed so that leading or trailing spaces do not block a match; a
                // query of only spaces becomes empty.
                search(searchText.getText().toString().trim());
            }
        });
    }

    private void search(String text) {
        List<GameIdBean> matches = new ArrayList<>();
        List<GameListBean.GameInfo> games = GameInfoCache.getInstance().getGameList().getGameList();
        // An empty query or a missing game list gives no matches, but the list screen still opens,
        // showing nothing.
        if (games != null && !text.isEmpty()) {
            for (GameListBean.GameInfo game : games) {
                // The test is a case-sensitive substring match: "ball" matches a game named
                // "Football" but not one named "BALL". Games without a name are skipped.
                if (game.getGameName() != null && game.getGameName().contains(text)) {
                    GameIdBean gameIdBean = new GameIdBean();
                    gameIdBean.setGameId(game.getGameId());
                    matches.add(gameIdBean);
                }
            }
        }
        GameListActivity.start(this, matches, "", "");
    }
}
