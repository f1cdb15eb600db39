package com.cocos.vs.game.module.game.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.utils.image.ImageLoader;
import com.cocos.vs.game.R;
import com.cocos.vs.game.module.game.ModuleClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A home module row: its title (and description where the layout has a place for it) over its
 * games. Each game shows its icon and name (and description) from GameInfoCache; games the cache
 * does not know are left out. A tap on a game asks the listener to open it.
 */
abstract class BaseModuleView extends LinearLayout {
    private final TextView titleView;
    private final TextView descView;
    private ModuleClickListener listener;

    BaseModuleView(Context context, int layoutResId) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, layoutResId, this);
        titleView = (TextView) findViewById(R.id.tv_module_title);
        descView = (TextView) findViewById(R.id.tv_module_desc);
    }

    /**
     * Shows the module's title and description and returns its games that the cache knows.
     */
    List<GameIdBean> bind(GameModuleBean bean, ModuleClickListener listener) {
        this.listener = listener;
        titleView.setText(bean.getTitle());
        if (descView != null) {
            descView.setText(bean.getDesc());
            descView.setVisibility(TextUtils.isEmpty(bean.getDesc()) ? GONE : VISIBLE);
        }
        List<GameIdBean> games = new ArrayList<>();
        if (bean.getGameList() != null) {
            for (GameIdBean game : bean.getGameList()) {
                if (GameInfoCache.getInstance().isHaveGameInfo(game.getGameId())) {
                    games.add(game);
                }
            }
        }
        return games;
    }

    /**
     * Adds one game to parent, drawn with itemLayoutResId.
     */
    View addGame(ViewGroup parent, int itemLayoutResId, final GameIdBean game) {
        View item = LayoutInflater.from(getContext()).inflate(itemLayoutResId, parent, false);
        GameListBean.GameInfo info = GameInfoCache.getInstance().getGameInfo(game.getGameId());
        ImageLoader.loadImg(getContext(), (ImageView) item.findViewById(R.id.iv_game_icon), info.getGameImageUrl(), R.drawable.vs_default_head);
        ((TextView) item.findViewById(R.id.tv_game_name)).setText(info.getGameName());
        TextView gameDesc = (TextView) item.findViewById(R.id.tv_game_desc);
        if (gameDesc != null) {
            gameDesc.setText(info.getGameDesc());
        }
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGameClick(game.getGameId());
                }
            }
        });
        parent.addView(item);
        return item;
    }
}
