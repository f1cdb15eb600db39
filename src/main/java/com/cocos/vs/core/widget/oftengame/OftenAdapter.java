/*
 * Binds each game id in the list to one row of the given layout by looking up the game's full info
 * in GameInfoCache and filling the row's icon and name views.
 */
package com.cocos.vs.core.widget.oftengame;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.utils.image.ImageLoader;

import java.util.List;

public class OftenAdapter extends BaseQuickAdapter<GameIdBean, BaseViewHolder> {

    public OftenAdapter(int layoutResId, @Nullable List<GameIdBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GameIdBean item) {
        // The list holds only ids; name and image URL are read from the cache each time a row is
        // bound, so a row shows whatever the cache holds at that moment.
        GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(item.getGameId());
        ImageLoader.loadImg(mContext, helper.getView(ResourceIds.id.iv_icon), gameInfo.getGameImageUrl(), ResourceIds.drawable.vs_default_head);
        helper.setText(ResourceIds.id.tv_name, gameInfo.getGameName());
    }
}
