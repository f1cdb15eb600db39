/*
 * Shows the games recommended for one game id, after dropping any the local game cache cannot
 * name. init reads the id from the arguments and asks MoreGamePresenter to load the list. The
 * presenter then calls back either setRecommendGameListBean or setNullContentMessage. The adapter
 * and the filter share the recommendGameListBean field, so the adapter always reads the filtered
 * list. init uses recyclerview, so bindView must already have run.
 */
package com.cocos.vs.core.widget.giftview.moregame;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cocos.vs.core.base.ui.BaseMVPFragment;
import com.cocos.vs.core.bean.RecommendGameListBean;
import com.cocos.vs.core.bean.cache.GameInfoCache;
import com.cocos.vs.core.ResourceIds;

/**
 * 游戏中心-更多游戏
 */
public class MoreGameFragment extends BaseMVPFragment<MoreGamePresenter>
    implements IMoreGameView {

  private RecyclerView recyclerview;
  private TextView tvNotMoreGame;
  private RecommendGameListBean recommendGameListBean;
  /**
   * Only the two-argument constructor sets these; the game id is also kept in the arguments, which
   * the system gives back to a page it rebuilds through the no-argument constructor. The start
   * callback is not kept, so such a page has none.
   */
  private int gameId;
  private MoreGameItem.IStartGame iMoreStartGame;

  public MoreGameFragment() {
    super();
  }

  /**
   * The callback is kept in a field, so a fragment rebuilt through the no-argument constructor has
   * a null iMoreStartGame; its game id comes back from the arguments.
   */
  @SuppressLint("ValidFragment")
  public MoreGameFragment(int gameId,MoreGameItem.IStartGame iMoreStartGame) {
    super();
    this.gameId = gameId;
    this.iMoreStartGame = iMoreStartGame;
    Bundle arguments = new Bundle();
    arguments.putInt("gameId", gameId);
    setArguments(arguments);
  }

  @Override
  public void init() {
    // Items stack top to bottom; the false flag keeps the normal order rather than reversing it.
    recyclerview.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL, false));
    gameId = getArguments().getInt("gameId");
    presenter.loadGameList(gameId);
  }

  @Override
  public void bindView() {
    recyclerview = view.findViewById(ResourceIds.id.recyclerview);
    tvNotMoreGame = view.findViewById(ResourceIds.id.tv_not_more_game);
  }

  @Override
  protected int provideViewLayoutId() {
    return ResourceIds.layout.vs_more_game_fragment;
  }

  @Override
  protected MoreGamePresenter getPresenter() {
    return new MoreGamePresenter(getActivity(), this);
  }

  /**
   * Only forwards to the two-argument constructor, so the game id lands in the arguments here as
   * well.
   */
  public static MoreGameFragment instance(int gameId,MoreGameItem.IStartGame iStartGame) {
    return new MoreGameFragment(gameId,iStartGame);
  }

  /**
   * 设置更多游戏数据
   */
  @Override
  public void setRecommendGameListBean(RecommendGameListBean recommendGameListBean) {
    // The bean is kept in a field because the adapter reads rows from it later, not from a copy.
    this.recommendGameListBean = recommendGameListBean;
    // 此接口给的游戏数据，可能出现在本地找不到相应的游戏信息，所以要进行过滤
    if (this.recommendGameListBean != null
        && this.recommendGameListBean.getGameList() != null) {
      // Removing shifts later items down by one, so i steps back to recheck the same slot. For
      // example, with [A, B, C] and B unknown: at i = 1, B is removed and C moves to index 1; i--
      // gives 0 and the loop's i++ gives 1, so C is checked. Without the step back, C would be
      // skipped.
      for (int i = 0; i < this.recommendGameListBean.getGameList().size(); i++) {
        RecommendGameListBean.RecommendGameBean bean = this.recommendGameListBean.getGameList().get(i);
        String name = GameInfoCache.getInstance().getGameInfo(bean.getGameId()).getGameName();
        if (TextUtils.isEmpty(name)) { // 本地找不到相应的游戏信息，这个游戏不存在
          // The list is filtered in place, so the server's list object itself loses the unknown
          // games.
          this.recommendGameListBean.getGameList().remove(i);
          i--;
        }
      }
      // The adapter is created only when at least one game survives the filter, so getItemCount
      // never sees a null bean or list. An empty result shows the empty-text view instead.
      if (this.recommendGameListBean.getGameList().size() > 0) {
        ListAdapter adapter = new ListAdapter();
        recyclerview.setAdapter(adapter);
      } else {
        tvNotMoreGame.setVisibility(View.VISIBLE);
      }
    } else {
      tvNotMoreGame.setVisibility(View.VISIBLE);
    }
  }

  /**
   * 更多游戏数据错误
   */
  @Override
  public void setNullContentMessage(String message) {
    // A null or empty message keeps whatever text the layout already gives the empty view; the
    // presenter passes null on a business error.
    tvNotMoreGame.setVisibility(View.VISIBLE);
    if (!TextUtils.isEmpty(message)) {
      tvNotMoreGame.setText(message);
    }
  }

  private class ListAdapter extends RecyclerView.Adapter<ListAdapter.Holder> {

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Each row is a MoreGameItem built in code, so no layout is inflated here.
      MoreGameItem moreGameItem = new MoreGameItem(getContext());
      return new Holder(moreGameItem);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
      // Any exception from one row's lookup or binding is printed and swallowed, so binding
      // carries on for the other rows.
      try {
        RecommendGameListBean.RecommendGameBean bean = recommendGameListBean.getGameList().get(position);
        ((MoreGameItem)holder.itemView).setData(bean.getGameId(),iMoreStartGame);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }

    @Override
    public int getItemCount() {
      return recommendGameListBean.getGameList().size();
    }

    class Holder extends RecyclerView.ViewHolder {

      public Holder(View itemView) {
        super(itemView);
      }
    }
  }
}
