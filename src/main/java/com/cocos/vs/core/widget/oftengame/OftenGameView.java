/*
 * Shows a horizontal strip of recently played games with a title, a description, an optional
 * "more" link and scroll arrows. The list arrives through one of the public setters or, when
 * OftenGameNotifier broadcasts a game id, through loadOftenGame, which either moves that id to the
 * front of the current list or fetches the list again from the server; both of those routes end in
 * the private setData. gameIdBeans is the full list that adapter positions, item clicks and the
 * "more" click all read. The notifier subscription follows the window: it is added on attach and
 * removed on detach.
 */
package com.cocos.vs.core.widget.oftengame;

import android.content.Context;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.bean.GameIdBean;
import com.cocos.vs.core.bean.GameModuleBean;
import com.cocos.vs.core.bean.OftenGameBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.bean.requestbean.RequestOftenGame;
import com.cocos.vs.core.observer.oftengame.OftenGameListener;
import com.cocos.vs.core.observer.oftengame.OftenGameNotifier;
import com.cocos.vs.core.interf.EndlessRecyclerOnScrollListener;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.core.utils.DisplayUtils;
import com.cocos.vs.core.utils.SpacesItemDecoration;
import com.cocos.vs.core.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 最近常玩
 */
public class OftenGameView extends RelativeLayout {
    private static final String  TAG     = "OftenGameView";
    private              Context context;
    private View                      view;
    private RecyclerView              recyclerView;
    /**
     * Full list of games; the adapter gets either this list or its first five entries, so an
     * adapter position is also an index here.
     */
    private List<GameIdBean>          gameIdBeans;
    private IItemClickListener        mItemClickListener;
    private IMoreClickListener        mIMoreClickListener;
    private TextView                  tvMore;
    private ImageView                 ivRightArrow;
    private ImageView                 ivLeftArrow;
    private TextView                  tvOftenGame;
    private TextView                  tvOftenContent;
    private OftenAdapter              adapter;
    /**
     * Kept so the same listener instance can be removed on detach and added again on attach.
     */
    private OftenGameListener         oftenGameListener;
    //游戏item宽度
    private int                       gameItemWidth   = 56;
    /**
     * Width in dp taken off the window width before five items and four gaps are fitted in
     * initView.
     */
    private int                       reservedWidth   = 26;
    //是否显示箭头
    private boolean                   isShowArrow     = true;
    private boolean                   isClickOften    = true;
    /**
     * Title and description from the last public setData call; the private setData reuses them.
     */
    private String                    oftenTitle;
    private String                    oftenContent;

    public OftenGameView(Context context) {
        super(context);
        init(context);
    }

    public OftenGameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OftenGameView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        view = inflate(context, ResourceIds.layout.vs_view_often_game, this);
        // initView has to run first so that recyclerView exists before the adapter is attached.
        initView();
        adapter = new OftenAdapter(ResourceIds.layout.vs_item_often_game, gameIdBeans);
        recyclerView.setAdapter(adapter);
        // Positions count from the start of gameIdBeans, which works because the adapter only ever
        // holds that list or a prefix of it.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (mItemClickListener != null) {
                    mItemClickListener.onClickItemView(gameIdBeans.get(position).getGameId(), position);
                }
            }
        });
    }

    /**
     * Module mode: title and description come from gameModuleBean, the arrows stay hidden and at
     * most five games are shown. For example, with seven games the first five go to the adapter,
     * and the "more" link appears and hands all seven to its listener.
     */
    public void setData(GameModuleBean gameModuleBean, IItemClickListener onClickItemListener,
                        IMoreClickListener clickMoreListener) {
        this.mItemClickListener = onClickItemListener;
        this.mIMoreClickListener = clickMoreListener;
        gameIdBeans = gameModuleBean.getGameList();
        isShowArrow = false;
        ivRightArrow.setVisibility(View.GONE);
        ivLeftArrow.setVisibility(View.GONE);
        if (gameIdBeans.size() > 5) {
            tvMore.setVisibility(View.VISIBLE);
            adapter.setNewData(gameIdBeans.subList(0, 5));
        } else {
            adapter.setNewData(gameIdBeans);
        }
        oftenTitle = gameModuleBean.getTitle();
        oftenContent = gameModuleBean.getDesc();
        tvOftenGame.setText(gameModuleBean.getTitle());
        tvOftenContent.setText(gameModuleBean.getDesc());


    }

    /**
     * 展示最近常玩，数据由传入的列表提供，不响应点击
     */
    public void setDataNoClick(List<OftenGameBean.OftenGame> oftenGames) {
        // With the item listener cleared, taps on games do nothing. Unlike setData, this passes
        // every game to the adapter, and the arrows appear once there are more than five to scroll
        // through.
        isClickOften = false;
        mItemClickListener = null;
        gameIdBeans = GameIdBean.getOftenBean(oftenGames);
        if (oftenGames.size() <= 5) {
            isShowArrow = false;
            ivRightArrow.setVisibility(View.GONE);
            ivLeftArrow.setVisibility(View.GONE);
        } else {
            isShowArrow = true;
            ivRightArrow.setVisibility(View.VISIBLE);
            ivLeftArrow.setVisibility(View.VISIBLE);
        }
        adapter.setNewData(gameIdBeans);
        tvOftenGame.setText(getResources().getString(ResourceIds.string.vs_often_game));
        tvOftenContent.setVisibility(GONE);
    }

    /**
     * 展示最近常玩的宫格展示他人身份的UI
     */
    public void setOtherUserUi() {
        tvOftenGame.setVisibility(GONE);
    }


    private void initView() {
        recyclerView = view.findViewById(ResourceIds.id.recyclerview);
        ivRightArrow = view.findViewById(ResourceIds.id.iv_right_arrow);
        ivLeftArrow = view.findViewById(ResourceIds.id.iv_left_arrow);
        tvOftenGame = view.findViewById(ResourceIds.id.tv_often_game);
        tvOftenContent = view.findViewById(ResourceIds.id.tv_often_content);
        tvMore = view.findViewById(ResourceIds.id.tv_more);
        // LinearSnapHelper makes a fling settle with the nearest item centred.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(recyclerView);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        tvOftenGame.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mHits holds the times of the last COUNTS taps, oldest first: each tap shifts the
                // array left and stores its time at the end. The toast shows when the oldest of
                // the ten taps is within DURATION of now; for example, taps 250 ms apart span 2250
                // ms, so the tenth tap shows it.
                System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
                mHits[mHits.length - 1] = SystemClock.uptimeMillis();
                if (mHits[0] >= (SystemClock.uptimeMillis() - DURATION)) {
                    Toast.makeText(context, "1.4.0_partner_201912101", Toast.LENGTH_SHORT).show();
                }
            }

            static final int COUNTS = 10; //点击次数
            static final long DURATION = 3000;//规定有效时间
            long[] mHits = new long[COUNTS];

        });
        int widthManager = CommonUtils.getWindowWidthManager(context);
        int totalWidth = widthManager - DisplayUtils.dp2px(context, reservedWidth);
        //一个游戏的宽度
        int oftenGameWidth = DisplayUtils.dp2px(context, gameItemWidth);
        // Five items are fitted across the width: the reserved dp and five item widths are taken
        // from the window width, and the rest is split over four gaps. With a 1080 px window and
        // dp2px scaling by 3, totalWidth is 1080 - 78 = 1002, five items take 840, and each gap is
        // 40 px.
        int margin = (totalWidth - (oftenGameWidth * 5)) / 4;
        Log.i(TAG, "屏幕宽:" + widthManager + "控件宽:" + totalWidth + "游戏item宽：" + oftenGameWidth
                + "间距：" + margin);
        recyclerView.addItemDecoration(new SpacesItemDecoration(margin));
        recyclerView.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void setArrowType(int type) {
                // Type 2 shows only the right arrow, type 1 only the left, and type 3 both; any
                // other type leaves the arrows as they are.
                if (isShowArrow) {
                    if (type == 2) {
                        ivRightArrow.setVisibility(View.VISIBLE);
                        ivLeftArrow.setVisibility(View.GONE);
                    } else if (type == 1) {
                        ivRightArrow.setVisibility(View.GONE);
                        ivLeftArrow.setVisibility(View.VISIBLE);
                    } else if (type == 3) {
                        ivRightArrow.setVisibility(View.VISIBLE);
                        ivLeftArrow.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //订阅最近常玩
        OftenGameNotifier.getInstance().addListener(oftenGameListener = new OftenGameListener() {
            @Override
            public void updateOftenGame(String gameId) {
                // Each broadcast id is either merged into the current list or triggers a fresh
                // fetch, as decided in loadOftenGame.
                loadOftenGame(gameId);
            }
        });
        tvMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIMoreClickListener != null) {
                    // Passes the full list, not just the five shown.
                    mIMoreClickListener.onClickIMoreView(gameIdBeans);
                }
            }
        });
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        OftenGameNotifier.getInstance().addListener(oftenGameListener);
    }

    /**
     * Off its window (its screen closed) the view stops following the notifier, which would else
     * keep it and its screen and go on updating it; a view attached again follows it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        OftenGameNotifier.getInstance().removeListener(oftenGameListener);
    }

    /**
     * 更新最近常玩
     */
    private void loadOftenGame(String gameId) {
        // With no id, or before any list has been set, there is nothing to merge into, so the
        // whole list is requested again from the server.
        if (TextUtils.isEmpty(gameId) || gameIdBeans == null) {
            //重新抓取一次最近常玩
            loadNetOftenGame();
            return;
        }
        //更新最近常玩
        List<GameIdBean> oftenGameBeans = new ArrayList<>();
        //在第一个位置插入这个id
        GameIdBean gameIdBean = new GameIdBean();
        // A non-numeric id makes Integer.valueOf throw NumberFormatException here.
        gameIdBean.setGameId(Integer.valueOf(gameId));
        oftenGameBeans.add(gameIdBean);
        oftenGameBeans.addAll(gameIdBeans);
        // Starting at 1 skips the new head entry while later entries with the same id are dropped.
        // For example, list [7, 3, 9] and id "3" give [3, 7, 3, 9]; at i = 2 the match is removed,
        // leaving [3, 7, 9].
        for (int i = 1; i < oftenGameBeans.size(); i++) {
            GameIdBean gameBean = oftenGameBeans.get(i);
            if (TextUtils.equals(String.valueOf(gameBean.getGameId()), gameId)) {
                //去掉重复的ID
                oftenGameBeans.remove(i);
            }
        }
        setData(oftenGameBeans);
    }

    private void loadNetOftenGame() {
        RequestOftenGame requestOftenGame = new RequestOftenGame();
        //首先获取本地的id,动态拼接参数
        requestOftenGame.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestOftenGame.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        requestOftenGame.setTargetUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        requestOftenGame.setType(1);
        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.GET_OFTEN);
        requestBean.setDataContent(requestOftenGame);
        subscribe(requestBean);
    }

    private void subscribe(RequestBean requestBean) {
        // The request runs on the io scheduler and its result is delivered on the main thread,
        // where setData touches views.
        CoreNetWork.getCoreApi().getOftenGameList(requestBean)
                .compose(new ResponseTransformer<>(OftenGameBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<OftenGameBean>() {
                    @Override
                    public void onNext(OftenGameBean oftenGameBean) {
                        List<OftenGameBean.OftenGame> playGamesList = oftenGameBean.getPlayGamesList();
                        setData(GameIdBean.getOftenBean(playGamesList));
                    }


                    // A connection error leaves the strip as it was and shows no message.
                    @Override
                    protected void onConnectError() {

                    }

                    @Override
                    protected void onBusinessError(int code, String errMsg) {
                        // A business error shows the server's message in a centred toast.
                        ToastUtil.showCenterToast(errMsg);
                    }
                });
    }

    private void setData(List<GameIdBean> gameIdBeans) {
        // The old list is emptied and released before the new one takes its place; the adapter
        // receives the new list, or its first five entries, right after.
        if (this.gameIdBeans != null) {
            this.gameIdBeans.clear();
            this.gameIdBeans = null;
        }

        this.gameIdBeans = gameIdBeans;
        //设置recycleview
        if (this.gameIdBeans.size() > 5) {
            tvMore.setVisibility(View.VISIBLE);
            adapter.setNewData(this.gameIdBeans.subList(0, 5));
        } else {
            adapter.setNewData(this.gameIdBeans);
        }
        // The title and description fall back to string resources when no module text was set.
        if (!TextUtils.isEmpty(oftenTitle)) {
            tvOftenGame.setText(oftenTitle);
        } else {
            tvOftenGame.setText(getResources().getString(ResourceIds.string.vs_often_game));
        }
        if (!TextUtils.isEmpty(oftenContent)) {
            tvOftenContent.setText(oftenContent);
        } else {
            tvOftenContent.setText(getResources().getString(ResourceIds.string.vs_often_content));
        }

    }


    /**
     * Adapter built on OftenGameItem cells that reads gameIdBeans directly. It routes clicks
     * through each cell's tag, which holds the position it was bound at.
     */
    private class ListAdapter extends RecyclerView.Adapter<ListAdapter.Holder> implements OnClickListener {


        @Override
        public Holder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            OftenGameItem itemView = new OftenGameItem(context);
            Holder holder = new Holder(itemView);
            itemView.setOnClickListener(this);
            return holder;
        }

        @Override
        public void onBindViewHolder(final Holder holder, int position) {
            try {
                final GameIdBean bean = gameIdBeans.get(position);
                //设置数据
                final OftenGameItem item = ((OftenGameItem) holder.itemView);
                // The posted runnable runs after layout, so the width it logs is the measured one.
                item.post(new Runnable() {
                    @Override
                    public void run() {
                        Log.i(TAG, "item的宽" + item.getWidth());
                    }
                });
                item.setData(bean);
                // onClick reads this tag back to find the tapped game.
                item.setTag(position);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public int getItemCount() {
            return gameIdBeans.size();
        }

        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            GameIdBean gameIdBean = gameIdBeans.get(position);
            if (mItemClickListener != null) {
                mItemClickListener.onClickItemView(gameIdBean.getGameId(), position);
            }
        }

        class Holder extends RecyclerView.ViewHolder {


            public Holder(View itemView) {
                super(itemView);
            }
        }
    }

    /**
     * Receives the tapped game's id and its position in the list.
     */
    public interface IItemClickListener {
        void onClickItemView(int gameId, int position);
    }

    /**
     * Receives the full game list, including entries beyond the five shown.
     */
    public interface IMoreClickListener {
        void onClickIMoreView(List<GameIdBean> gameIdBeans);
    }

}
