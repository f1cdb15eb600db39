/*
 * Binds each GameInfo to a recycled row, loading the icon through ImageLoader and wiring the open
 * button to the GameListView.
 */
package com.cocos.vs.game.module.game;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.utils.image.ImageLoader;
import com.cocos.vs.game.R;
import com.cocos.vs.game.module.gamelist.GameListView;

import java.util.List;

/**
 * Rows of the game list: icon, name, description and a button that opens the game.
 */
public class GameAdapter extends BaseAdapter {
    private final Context context;
    /**
     * The caller's list is kept, not copied. Changes show after notifyDataSetChanged, since
     * getCount reads its size each time.
     */
    private final List<GameListBean.GameInfo> gameInfos;
    private final GameListView gameListView;

    public GameAdapter(Context context, List<GameListBean.GameInfo> gameInfos, GameListView gameListView) {
        this.context = context;
        this.gameInfos = gameInfos;
        this.gameListView = gameListView;
    }

    @Override
    public int getCount() {
        return gameInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return gameInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes when items move.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row keeps its views. Every field and listener below is set again, so nothing
        // from the previous game stays.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.vs_game_item_game_list, parent, false);
        }
        final GameListBean.GameInfo gameInfo = gameInfos.get(position);
        // ImageLoader shows the URL last given to the view, so a recycled row ignores its old
        // row's late icon.
        ImageLoader.loadImg(context, (ImageView) convertView.findViewById(R.id.iv_icon), gameInfo.getGameImageUrl());
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(gameInfo.getGameName());
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(gameInfo.getGameDesc());
        // The listener is replaced on every bind, so the button opens the game this row now shows.
        convertView.findViewById(R.id.tv_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes both the item and its position to the list view.
                gameListView.onGameItemClick(gameInfo, position);
            }
        });
        return convertView;
    }
}
