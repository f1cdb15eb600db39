/*
 * Profile screen that shows the cached user's nickname, ID and head image and lets the user choose
 * between two options, highLimpid and superLimpid. The choice is stored with
 * CorePreferencesManager.setCloudLimpid. bindView replaces highLimpidCode with the channel ID from
 * HostInfoCache before setupContent reads it, so the stored value is compared against that channel
 * ID. The sign-out button is hidden and back closes the screen.
 */
package com.cocos.vs.mine.module.concisemine;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.base.ui._BaseMVPActivity;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.core.utils.image.ImageLoader;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.cocos.vs.mine.R;

public class MineConciseCloudActivity extends _BaseMVPActivity implements ConciseMineView {
    ImageView mineBgView;
    ImageView headView;
    TextView titleView;
    TextView signOutView;
    TextView idView;
    TextView highLimpidView;
    TextView superLimpidView;
    ImageView backView;
    /**
     * Being static, the channel ID written in bindView carries over to later instances in the
     * process; the literal applies only before the first bindView.
     */
    private static String highLimpidCode = "960732";
    private static String superLimpidCode = "161113";

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void init() {
        setupContent();
    }

    @Override
    public void bindView() {
        mineBgView = (ImageView) findViewById(R.id.iv_mine_bg);
        headView = (ImageView) findViewById(R.id.iv_head);
        titleView = (TextView) findViewById(R.id.tv_title);
        signOutView = (TextView) findViewById(R.id.tv_sign_out);
        backView = (ImageView) findViewById(R.id.iv_back);
        idView = (TextView) findViewById(R.id.tv_id);
        highLimpidView = (TextView) findViewById(R.id.tv_high_limpid);
        superLimpidView = (TextView) findViewById(R.id.tv_supeer_limpid);

        // This must run before setupContent, because both the initial highlight and the
        // high-option click use highLimpidCode.
        highLimpidCode = HostInfoCache.getInstance().getChannelId();
    }

    protected ConciseMinePresenter createPresenter() {
        return new ConciseMinePresenter(this, this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.vs_mine_activity_mine_concise_cloud;
    }

    private void setupContent() {
        // The button is hidden, but its logout listener is still attached and works if the view is
        // made visible.
        signOutView.setVisibility(View.GONE);
        signOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.toLogout(MineConciseCloudActivity.this);
                FactoryManage.getInstance().getLoginFactory().logout(MineConciseCloudActivity.this);
                finish();
                ToastUtil.showCenterToast(getResources().getString(R.string.vs_mine_sign_out_success));
            }
        });

        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LoginBean userInfo = UserInfoCache.getInstance().getUserInfo();

        // With no cached user the method returns here, so neither option is highlighted and
        // neither gets a click listener.
        if (null == userInfo) return;
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            titleView.setText(userInfo.getNickName());
            idView.setText("ID:" + userInfo.getUserId());
        }
        if (!TextUtils.isEmpty(userInfo.getPhotoUrl())) {
            ImageLoader.loadHeadImg(this, headView, userInfo.getPhotoUrl());
        }

        // An empty stored value, or one equal to highLimpidCode, selects the high option. Any
        // other value selects the super option, including superLimpidCode or a code saved under an
        // earlier channel ID.
        if (!TextUtils.isEmpty(CorePreferencesManager.getCloudLimpid()) &&
                !TextUtils.equals(CorePreferencesManager.getCloudLimpid(), highLimpidCode)) {
            highLimpidView.setSelected(false);
            highLimpidView.setTextColor(getResources().getColor(R.color.vs_font_676767));
            superLimpidView.setSelected(true);
            superLimpidView.setTextColor(getResources().getColor(R.color.vs_white));
        } else {
            highLimpidView.setSelected(true);
            highLimpidView.setTextColor(getResources().getColor(R.color.vs_white));
            superLimpidView.setSelected(false);
            superLimpidView.setTextColor(getResources().getColor(R.color.vs_font_676767));
        }

        // Each click stores its code first and then swaps the selected state and colors, matching
        // the initial branch above.
        highLimpidView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CorePreferencesManager.setCloudLimpid(highLimpidCode);
                highLimpidView.setSelected(true);
                highLimpidView.setTextColor(getResources().getColor(R.color.vs_white));
                superLimpidView.setSelected(false);
                superLimpidView.setTextColor(getResources().getColor(R.color.vs_font_676767));
            }
        });

        superLimpidView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CorePreferencesManager.setCloudLimpid(superLimpidCode);
                highLimpidView.setSelected(false);
                highLimpidView.setTextColor(getResources().getColor(R.color.vs_font_676767));
                superLimpidView.setSelected(true);
                superLimpidView.setTextColor(getResources().getColor(R.color.vs_white));
            }
        });
    }
}
