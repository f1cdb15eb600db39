/*
 * Shows the logged-in user's profile: nickname, ID, visitor badge, head image and
 * identity-verification state. Taps route to logout, feedback or the identity screen. bindView
 * looks up the views and makes this activity the click listener for the verify and feedback rows.
 * init then fills the views from UserInfoCache and wires sign-out and back. The verification state
 * is read from the examine factory in initUserInfo and again in every onResume, so it is refreshed
 * on return from the identity screen.
 */
package com.cocos.vs.mine.module.concisemine;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cocos.vs.base.ui.BasePresenter;
import com.cocos.vs.base.ui._BaseMVPActivity;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.utils.Router;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.core.utils.image.ImageLoader;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.cocos.vs.mine.R;
import com.cocos.vs.mine.module.feedback.FeedBackActivity;

public class MineConciseActivity extends _BaseMVPActivity implements View.OnClickListener, ConciseMineView {
    ImageView mineBgView;
    ImageView headView;
    TextView titleView;
    TextView signOutView;
    TextView idView;
    TextView visitorView;
    RelativeLayout backLayout;
    RelativeLayout updateVersionLayout;
    RelativeLayout feedbackLayout;
    RelativeLayout verifyLayout;
    TextView updateVersionView;
    TextView verifiedTextView;
    ImageView verifiedImageView;
    /**
     * Holds the last result of isVerify; it is used only for visibility and logging.
     */
    private boolean verified;

    @Override
    protected BasePresenter getPresenter() {
        // Each call builds a new presenter through createPresenter.
        return createPresenter();
    }

    @Override
    public void init() {
        initUserInfo();
    }

    @Override
    public void bindView() {
        mineBgView = (ImageView) findViewById(R.id.iv_mine_bg);
        headView = (ImageView) findViewById(R.id.iv_head);
        titleView = (TextView) findViewById(R.id.tv_title);
        updateVersionLayout = (RelativeLayout) findViewById(R.id.rl_update_version);
        signOutView = (TextView) findViewById(R.id.tv_sign_out);
        backLayout = (RelativeLayout)findViewById(R.id.rl_back);
        updateVersionView = (TextView)findViewById(R.id.tv_update_version);
        idView = (TextView) findViewById(R.id.tv_id);
        visitorView = (TextView) findViewById(R.id.tv_visitor);
        feedbackLayout = (RelativeLayout) findViewById(R.id.rl_yijian);
        verifyLayout = (RelativeLayout) findViewById(R.id.rl_renzheng);
        verifiedTextView = (TextView)findViewById(R.id.tv_verified);
        verifiedImageView = (ImageView)findViewById(R.id.im_verified);

        // Only these two rows go through onClick; sign-out and back get their own listeners in
        // initUserInfo.
        verifyLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);

    }

    protected ConciseMinePresenter createPresenter() {
        return new ConciseMinePresenter(this, this);
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.vs_mine_activity_mine_concise;
    }

    private void initUserInfo() {
        signOutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout runs through the router first, then the login factory, and the screen
                // closes before the toast appears.
                Router.toLogout(MineConciseActivity.this);
                FactoryManage.getInstance().getLoginFactory().logout(MineConciseActivity.this);
                finish();
                ToastUtil.showCenterToast(getResources().getString(R.string.vs_mine_sign_out_success));
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LoginBean userInfo = UserInfoCache.getInstance().getUserInfo();

        // Without a cached user the method returns here, so the verification views and version
        // text stay unset; onResume still sets the verification views.
        if (null == userInfo) return;
        // The ID is shown only when a nickname exists; otherwise both keep their layout defaults.
        if (!TextUtils.isEmpty(userInfo.getNickName())) {
            titleView.setText(userInfo.getNickName());
            idView.setText("ID:" + userInfo.getUserId());
        }
        if (userInfo.isVisitor()) {
            visitorView.setVisibility(View.VISIBLE);
        } else {
            visitorView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(userInfo.getPhotoUrl())) {
            ImageLoader.loadHeadImg(this, headView, userInfo.getPhotoUrl());
        }
        //判断是否认证
        verified = FactoryManage.getInstance().getExamineFactory().isVerify();
        // Exactly one of the two is visible: the text when verified, the icon when not.
        if (verified){
            verifiedTextView.setVisibility(View.VISIBLE);
            verifiedImageView.setVisibility(View.GONE);
        }else {
            verifiedTextView.setVisibility(View.GONE);
            verifiedImageView.setVisibility(View.VISIBLE);
        }

        // This fixed text replaces whatever the layout put in the version row.
        updateVersionView.setText("版本更新，我是一个更新后的sdk");
        Log.i("MainConciseActivity","isVerified:"+verified);
    }

    @Override
    public void onResume() {
        super.onResume();
        //判断是否认证
        verified = FactoryManage.getInstance().getExamineFactory().isVerify();
        Log.i("MainConciseActivity","isVerified:"+verified);
        if (verified){
            verifiedTextView.setVisibility(View.VISIBLE);
            verifiedImageView.setVisibility(View.GONE);
        }else {
            verifiedTextView.setVisibility(View.GONE);
            verifiedImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view ID; the feedback row opens FeedBackActivity.
        if (view.getId() == R.id.rl_yijian) {
            startActivity(new Intent(this, FeedBackActivity.class));
        }else if (view.getId() == R.id.rl_fangchengmi) {
            startActivity(new Intent(this, FeedBackActivity.class));
        }else if (view.getId() == R.id.rl_renzheng) {
            // The verify row opens the identity screen through the router, and onResume picks up
            // the result.
            Router.toIdentityActivity(this);
        }
    }
}
