/*
 * A single grid cell that inflates its own layout and shows one game's icon and name, looked up by
 * id in GameInfoCache. Every constructor runs init, so the child views exist before setData is
 * called.
 */
package com.cocos.vs.core.widget.oftengame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.utils.image.ImageLoader;

/**
 * 游戏宫格item
 */
public class OftenGameItem extends RelativeLayout {

    /**
     * Kept for ImageLoader, which setData calls long after construction.
     */
    private Context   context;
    private View      view;
    private ImageView iv_icon;
    private TextView  tv_name;

    public OftenGameItem(Context context) {
        super(context);
        init(context);
    }

    public OftenGameItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OftenGameItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this as the root attaches the layout inside this RelativeLayout and
        // returns this view, so the findViewById calls below search the inflated children.
        view = inflate(context, ResourceIds.layout.vs_item_often_game, this);
        iv_icon = view.findViewById(ResourceIds.id.iv_icon);
        tv_name = view.findViewById(ResourceIds.id.tv_name);
    }

    public void setData(GameIdBean gameIdBean) {
        // Any exception while looking up or binding, for example from a null gameIdBean, is only
        // printed, and the cell keeps whatever it showed before.
        try {
            GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(gameIdBean.getGameId());
            ImageLoader.loadImg(context, iv_icon, gameInfo.getGameImageUrl(), ResourceIds.drawable.vs_default_head);
            tv_name.setText(gameInfo.getGameName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
