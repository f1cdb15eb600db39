package com.cocos.vs.core.widget.giftview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.vs.core.R;
import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.widget.giftview.moregame.MoreGameFragment;
import com.cocos.vs.core.widget.giftview.moregame.MoreGameItem;
import com.cocos.vs.core.widget.giftview.service.ServiceFragment;

/**
 * The in-game game centre: a panel over the game with two tabs, the recommended games
 * (MoreGameFragment, whose "open" switches the game through IStartGame) and the customer service
 * (ServiceFragment), and the close and quit buttons that it reports through IGiftViewClick.
 * initView puts both tabs into the panel; showGiftView and hideGiftView open and close it. The
 * gift package listeners (IUpdateGiftState, ISetGiftMaxId) are kept for a gift tab, which this
 * panel does not have.
 */
public class GameCoreView extends RelativeLayout {
    private final View panel;
    private final TextView tabMore;
    private final TextView tabService;
    private FragmentManager fragmentManager;
    private Fragment moreGameFragment;
    private Fragment serviceFragment;
    private IGiftViewClick iGiftViewClick;
    private IUpdateGiftState iUpdateGiftState;
    private ISetGiftMaxId iSetGiftMaxId;

    public GameCoreView(Context context) {
        this(context, null);
    }

    public GameCoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, ResourceIds.layout.vs_game_core_view, this);
        setBackgroundColor(getResources().getColor(R.color.vs_health_transparent2));
        panel = findViewById(ResourceIds.id.vs_core_panel);
        tabMore = findViewById(ResourceIds.id.vs_core_tab_more);
        tabService = findViewById(ResourceIds.id.vs_core_tab_service);
        tabMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(true);
            }
        });
        tabService.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTab(false);
            }
        });
        findViewById(ResourceIds.id.vs_core_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iGiftViewClick != null) {
                    iGiftViewClick.closeViewClick();
                }
            }
        });
        findViewById(ResourceIds.id.vs_core_quit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iGiftViewClick != null) {
                    iGiftViewClick.quitGameClick();
                }
            }
        });
    }

    /**
     * Puts the more-games and the customer service tabs of this game into the panel, the first one
     * shown.
     */
    public void initView(FragmentManager fragmentManager, int gameId, IUpdateGiftState iUpdateGiftState,
                         MoreGameItem.IStartGame iStartGame) {
        this.fragmentManager = fragmentManager;
        this.iUpdateGiftState = iUpdateGiftState;
        moreGameFragment = MoreGameFragment.instance(gameId, iStartGame);
        serviceFragment = ServiceFragment.instance(gameId);
        fragmentManager.beginTransaction()
                .add(ResourceIds.id.vs_core_content, moreGameFragment)
                .add(ResourceIds.id.vs_core_content, serviceFragment)
                .hide(serviceFragment)
                .commitAllowingStateLoss();
        selectTab(true);
    }

    private void selectTab(boolean more) {
        tabMore.setTextColor(getResources().getColor(more ? R.color.vs_tab_selected : R.color.vs_tab_normal));
        tabService.setTextColor(getResources().getColor(more ? R.color.vs_tab_normal : R.color.vs_tab_selected));
        if (fragmentManager == null) {
            return;
        }
        fragmentManager.beginTransaction()
                .show(more ? moreGameFragment : serviceFragment)
                .hide(more ? serviceFragment : moreGameFragment)
                .commitAllowingStateLoss();
    }

    public void showGiftView() {
        panel.setVisibility(View.VISIBLE);
    }

    public void hideGiftView() {
        panel.setVisibility(View.GONE);
    }

    /**
     * Lays the panel out for the game's orientation: 0 landscape (a column at the left side), else
     * portrait (a sheet at the bottom).
     */
    public void setOrientation(int orientation) {
        LayoutParams params = (LayoutParams) panel.getLayoutParams();
        if (orientation == 0) {
            params.width = dp(360);
            params.height = LayoutParams.MATCH_PARENT;
            params.removeRule(ALIGN_PARENT_BOTTOM);
            params.addRule(ALIGN_PARENT_LEFT);
        } else {
            params.width = LayoutParams.MATCH_PARENT;
            params.height = dp(420);
            params.removeRule(ALIGN_PARENT_LEFT);
            params.addRule(ALIGN_PARENT_BOTTOM);
        }
        panel.setLayoutParams(params);
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setIGiftViewClick(IGiftViewClick iGiftViewClick) {
        this.iGiftViewClick = iGiftViewClick;
    }

    public void setISetGiftMaxId(ISetGiftMaxId iSetGiftMaxId) {
        this.iSetGiftMaxId = iSetGiftMaxId;
    }

    public interface IGiftViewClick {
        void closeViewClick();

        void quitGameClick();
    }

    public interface IUpdateGiftState {
        void updateGiftState(boolean isHave);
    }

    public interface ISetGiftMaxId {
        void setGiftMaxId(int maxId, int giftMaxId);
    }
}
