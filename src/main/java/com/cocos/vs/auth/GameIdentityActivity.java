/*
 * Collects a name and an 18-character ID number, sends them as a real-name verification request,
 * and reports the result to the callback held in GameAuthImpl.currentBack. onCreate reads the
 * isUserIdentifyPage extra and inflates the layout. It then calls initViews to bind the widgets
 * before initEvents wires them, and that order matters. The confirm button sends a request only
 * when the privacy box is ticked and the inputs pass local checks; otherwise it shows a toast or
 * the privacy dialog. On result 0 the data is stored, the callback is told and cleared, and the
 * screen closes; cancel reports failure and closes.
 */
package com.cocos.vs.auth;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.IndentityVerificaContentBean;
import com.cocos.vs.core.bean.UserVerifyBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.CoreConstant;
import com.cocos.vs.core.utils.PreferencesUtils;
import com.cocos.vs.core.utils.ToastUtil;
import com.cocos.vs.core.widget.customdialog.CustomDialog;
import com.cocos.vs.interfacefactory.FactoryManage;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 游戏实名认证界面
 */

public class GameIdentityActivity extends Activity {
    private boolean userIdentifyPage;
    private EditText nameInput;// 姓名栏
    private EditText idCardInput;// 身份证栏
    private CheckBox privacyCheckBox;// 隐私和协议
    /**
     * Built once in initEvents and shown by the confirm button while the privacy box is unchecked;
     * its own button dismisses it.
     */
    private CustomDialog privacyDialog;
    private TextView identityContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status-bar colour calls need API 21, so older devices keep their default status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.vs_transparent));
        }
        // requestWindowFeature must run before setContentView, because the platform rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The starting intent must carry extras, since getExtras() is dereferenced directly; a
        // missing key yields false.
        userIdentifyPage = this.getIntent().getExtras().getBoolean("isUserIdentifyPage");
        setContentView(R.layout.vs_auth_identity);

        // initViews must run first, because initEvents dereferences identityContent and the
        // checkbox and input fields that it assigns.
        initViews();
        initEvents();
    }

    private void initViews() {
        identityContent = (TextView)findViewById(R.id.tv_auth_identity_content);
        privacyCheckBox = findViewById(R.id.cb_privacy_protocol);
        nameInput = findViewById(R.id.et_add_name);
        idCardInput = findViewById(R.id.et_add_people_code);
    }

    private void initEvents() {
        // The cached user id is placed between a fixed prefix and the regulatory notice.
        String warmingMessage = "您的账号" + UserInfoCache.getInstance().getUserInfo().getUserId() + "尚未进行实名认证。" +
                "按照文化部《网络游戏管理暂行办法》的相关要求，网络游戏用户需使用有效身份证件进行实名认证才可登录/充值游戏。";
        SpannableString spanString = new SpannableString(warmingMessage);
        // The span starts right after the four-character prefix and covers the id's decimal
        // length. For example, id 12345 colours characters 4 to 9 (end exclusive), so only the id
        // is highlighted.
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#009eff")), "您的账号".length(), "您的账号".length() + String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        identityContent.setText(spanString);
        // The exit button's listener refers to privacyDialog, which is already assigned by the
        // time any click can occur.
        privacyDialog = new CustomDialog
                .Builder(this)
                .setTitle(getString(R.string.vs_prompt))
                .setMessage(getString(R.string.vs_privacy_prompt))
                .setExitButton(getString(R.string.vs_i_konw), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        privacyDialog.dismiss();
                    }
                })
                .create();
        findViewById(R.id.btn_add_people_y).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The privacy agreement must be accepted before any input is validated or sent.
                if (privacyCheckBox.isChecked()) {
                    // Only checks that both fields are non-empty and that the ID text is exactly
                    // 18 characters long. The text is not trimmed, so spaces count toward the 18.
                    if (TextUtils.isEmpty(nameInput.getText().toString()) || TextUtils.isEmpty(idCardInput.getText().toString()) || idCardInput.getText().toString().length() != 18) {
                        Toast.makeText(GameIdentityActivity.this, "请正确填写姓名和身份证号码", Toast.LENGTH_SHORT).show();
                    } else {
                        verifyIdentity(nameInput.getText().toString(), idCardInput.getText().toString());
                    }
                } else {
                    // The isShowing check stops repeated taps from showing an already visible
                    // dialog again.
                    if (privacyDialog != null && !privacyDialog.isShowing()) {
                        privacyDialog.show();
                    }
                }
            }
        });
        findViewById(R.id.btn_add_people_n).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports failure with an empty message, then clears the shared callback so it
                // cannot be reported to again.
                if (GameAuthImpl.currentBack != null) {
                    GameAuthImpl.currentBack.onFailed("");
                }
                GameAuthImpl.currentBack = null;
                finish();
            }
        });

        findViewById(R.id.tv_user_agreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links open PrivacyContentActivity, each with its own URL constant.
                PrivacyContentActivity.launch(GameIdentityActivity.this, PrivacyContentActivity.userAgreementUrl);
            }
        });

        findViewById(R.id.tv_privacy_protocol).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrivacyContentActivity.launch(GameIdentityActivity.this, PrivacyContentActivity.privacyPolicyUrl);
            }
        });
    }

    /**
     * Combines the cached session token and user id with the entered name and ID, and wraps them
     * for the USER_AUTH service. ResponseTransformer is given IndentityVerificaContentBean, which
     * is why onNext casts to that type.
     */
    private void verifyIdentity(String userName, String userIdCard) {
        UserVerifyBean userVerifyBean = new UserVerifyBean();
        userVerifyBean.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
        userVerifyBean.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
        userVerifyBean.setUserName(userName);
        userVerifyBean.setIDCard(userIdCard);

        RequestBean requestBean = new RequestBean();
        requestBean.setService(CoreNetWork.USER_AUTH);
        requestBean.setDataContent(userVerifyBean);

        CoreNetWork.getCoreApi().verifyIdentity(requestBean)
                .compose(new ResponseTransformer(IndentityVerificaContentBean.class))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver() {
                    @Override
                    public void onNext(Object o) {
                        handleResult((IndentityVerificaContentBean) o);
                    }

                    // Only result 0 is acted on; any other result leaves the screen open with no
                    // message. The Gson-serialised verification data is saved under
                    // CoreConstant.AUTH_VERIFY before the callback fires. With no callback (the
                    // profile page opened the screen) the data is saved and the screen closes too.
                    public void handleResult(IndentityVerificaContentBean indentityVerificaContentBean) {
                        if (indentityVerificaContentBean.getResult() == 0) {
                            String authVerify = new Gson().toJson(indentityVerificaContentBean.getIdentityVerification());
                            PreferencesUtils.putString(BaseApplication.getContext(), CoreConstant.AUTH_VERIFY, authVerify);
                            FactoryManage.getInstance().getExamineFactory().saveVerifyInfo(indentityVerificaContentBean.getIdentityVerification());
                            //通知游戏防沉迷结果
                            if (GameAuthImpl.currentBack != null) {
                                GameAuthImpl.currentBack.onSuccess();
                                GameAuthImpl.currentBack = null;
                            }
                            finish();
                        }
                    }

                    @Override
                    protected void onConnectError() {
                        // Connection errors and business errors show the same network-failure
                        // toast and keep the screen open so the user can retry.
                        ToastUtil.longShowCenterToast("网络连接失败，请稍后重试");
                    }

                    @Override
                    protected void onBusinessError(int code, String message) {
                        ToastUtil.longShowCenterToast("网络连接失败，请稍后重试");
                    }
                });
    }
}
