/*
 * Shows the notice list screen. bindView builds the RecyclerView and its adapter over an empty
 * list, then init asks NoticePresenter to load notices. The presenter answers through showNotices
 * or showEmpty. Tapping a row opens WebViewActivity with that notice's URL, and the back area
 * closes the screen. On each resume it registers a callback that watches the navigation-bar
 * height.
 */
package com.cocos.vs.game.module.notice;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.base.ui._BaseMVPActivity;
import com.cocos.vs.core.bean.NoticeListBean;
import com.cocos.vs.core.utils.GetNavigationBarHeightUtil;
import com.cocos.vs.core.utils.SpacesItemDecoration2;
import com.cocos.vs.game.R;
import com.cocos.vs.game.module.webview.WebViewActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 公告
 */

public class NoticeActivity extends _BaseMVPActivity implements View.OnClickListener , NoticeView {

    private RelativeLayout backLayout;
    private NoticeAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private List<NoticeListBean> notices;
    /**
     * The value -1 means no height has been recorded yet. The first reported height becomes the
     * baseline, and only a later, different height triggers a resource update.
     */
    private int navigationBarHeight=-1;

    @Override
    protected BasePresenter getPresenter() {
        // init casts the presenter to NoticePresenter, so any override of createPresenter must
        // return that type.
        return createPresenter();
    }

    @Override
    public void init() {
        ((NoticePresenter) presenter).loadNotices();
    }

    @Override
    public void bindView() {
        backLayout = (RelativeLayout) findViewById(R.id.back);
        emptyView = (TextView) findViewById(R.id.no_notice);
        backLayout.setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.notice_rv);
        // The same list object backs both the adapter and the click lookup, so a row position
        // indexes the notice it displays.
        notices = new ArrayList<>();
        adapter = new NoticeAdapter(R.layout.vs_game_item_list_notice, notices);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpacesItemDecoration2(30));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is looked up in the notices field, which showNotices keeps equal to
                // the adapter's data.
                WebViewActivity.start(NoticeActivity.this, notices.get(position).getNoticeUrl());
            }
        });
    }

    protected NoticePresenter createPresenter() {
        return new NoticePresenter(this, this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.vs_game_notice;
    }

    @Override
    public void showNotices(List<NoticeListBean> notices) {
        // The field is replaced together with the adapter data so that later clicks read from the
        // list currently on screen.
        this.notices = notices;
        adapter.setNewData(this.notices);
    }

    @Override
    public void showEmpty() {
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        if("samsung".equals("samsung")) {
            GetNavigationBarHeightUtil.getNavigationBarHeight(new GetNavigationBarHeightUtil.IGetNavigationBar() {
                @Override
                public void setNavigationBarHeight(int height) {
                    Log.i("NavigationBar","setNavigationBarHeight:"+height+"__initHeith:"+navigationBarHeight);
                    // The first callback only stores the height and does nothing else.
                    if(navigationBarHeight==-1){
                        navigationBarHeight=height;
                    }else{
                        // With a stored baseline, setWebViewResource is called only when the
                        // height changes. The new height becomes the baseline, so a repeated
                        // height is ignored.
                        if(navigationBarHeight!=height){
                            if(NoticeActivity.this!=null){
                                navigationBarHeight=height;
                                GetNavigationBarHeightUtil.setWebViewResource();
                            }
                        }
                    }


                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // backLayout is the only view given this listener, so any click here closes the screen.
        finish();
    }
}
