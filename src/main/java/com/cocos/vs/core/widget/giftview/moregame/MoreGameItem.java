/*
 * One row of the recommended-games list, showing a game's icon, name and description with an open
 * button. Every constructor inflates the same layout into this view and looks up its child
 * widgets. setData then fills them from the game cache by id and wires the open button to the
 * caller's start callback.
 */
package com.cocos.vs.core.widget.giftview.moregame;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.vs.core.bean.GameListBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.core.utils.NetUtils;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.core.utils.image.ImageLoader;

public class MoreGameItem extends RelativeLayout {
  private View view;
  private ImageView iv_icon;
  private TextView tv_name,tv_content;
  private RelativeLayout tv_open;
  private Context context;

  public MoreGameItem(Context context) {
    super(context);
    init(context);
  }

  public MoreGameItem(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(context);
  }

  public MoreGameItem(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context);
  }

  private void init(Context context){
    this.context = context;
    // With this view given as the root, the layout's children are attached to it and the call
    // returns this view itself, so the lookups below search those children.
    view = inflate(context, ResourceIds.layout.vs_more_game_item,this);
    iv_icon = view.findViewById(ResourceIds.id.iv_icon);
    tv_name = view.findViewById(ResourceIds.id.tv_name);
    tv_content = view.findViewById(ResourceIds.id.tv_content);
    tv_open = view.findViewById(ResourceIds.id.tv_open);
  }

  public void setData(final int gameId,final IStartGame iStartGame){
    // The row shows only what the local cache holds for the id; the fragment keeps only games
    // whose cached name is non-empty.
    GameListBean.GameInfo gameInfo = GameInfoCache.getInstance().getGameInfo(gameId);
    ImageLoader.loadImg(context,iv_icon,gameInfo.getGameImageUrl());
    tv_name.setText(gameInfo.getGameName());
    tv_content.setText(gameInfo.getGameDesc());
    // The listener is replaced on each setData call, so a recycled row starts the game it
    // currently shows, not one it showed before.
    tv_open.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // Offline taps only show a toast. The callback runs only when online and the tap is not a
        // fast repeat; a page the system rebuilt after its screen was gone has no callback.
        if(!NetUtils.isNetWorkAvaliable()){
          ToastUtil.showCenterToast(ResourceIds.string.vs_network_error);
          return;
        }
        if (iStartGame != null && !CommonUtils.isFastDoubleClick()) {
          iStartGame.startGame(gameId);
        }
      }
    });
  }




  /**
   * Callback through which a row hands the tapped game's id back to whoever owns the list.
   */
  public interface IStartGame{
    void startGame(int gameId);
  }
}
