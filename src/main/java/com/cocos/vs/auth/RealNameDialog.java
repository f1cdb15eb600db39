/*
 * Shows a real-name verification dialog: its Builder inflates the layout, wires the buttons and
 * sends the entered name and ID number to the server. The result goes to the shared static
 * GameAuthImpl.currentBack callback. Success is reported after a zero result, and failure on the
 * No button or on any dismissal while the callback is still set. Each path that ends the flow
 * clears currentBack before calling dismiss, so the dismiss listener then finds it null and does
 * not report a second failure. Call create() before showing, because it fills the view fields that
 * bindEvents and the network callback use.
 */
package com.cocos.vs.auth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.ReturnCommonBean;
import com.cocos.vs.core.bean.UserVerifyBean;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.bean.requestbean.RequestBean;
import com.cocos.vs.core.net.ResponseTransformer;
import com.cocos.vs.core.net.CoreNetWork;
import com.cocos.vs.core.net.observer.ApiObserver;
import com.cocos.vs.core.utils.CommonUtils;
import com.cocos.vs.core.utils.PreferencesUtils;
import com.cocos.vs.core.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * @Summary:实名认证页面
 */
public class RealNameDialog extends Dialog {

    public RealNameDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Keeps the views and the created dialog as fields so that the click listeners and the network
     * observer can read the inputs and later dismiss the same dialog.
     */
    public static class Builder {
        private Context context;
        private TextView identityView;
        private Button yesButton;
        private Button noButton;
        private CheckBox privacyCheckBox;
        private EditText nameInput;
        private EditText codeInput;
        private TextView privacyView;
        private TextView agreementView;
        /**
         * Set by create(); both the No button and a successful verification dismiss this instance.
         */
        private RealNameDialog dialog;

        /**
         * 设置 Dialog 上下文
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 构建实名认证对话框
         *
         * @return
         */
        public RealNameDialog create() {
            // Each call builds a new dialog and replaces the dialog and view fields that the
            // listeners read.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // 实例化 style 文件中，自定义Dialog
            dialog = new RealNameDialog(context, com.cocos.vs.core.R.style.vs_dialog);
            if (dialog.getWindow() != null){
                dialog.getWindow().setDimAmount(0.8f);//设置背景灰度值
            }
            View layout = inflater.inflate(R.layout.vs_dialog_verify_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.FILL_PARENT));
            //设置Dialog宽度
            int width = context.getResources().getDisplayMetrics().widthPixels;
            // Widens the window to the full screen width in pixels, for example 1080 on a display
            // 1080 pixels wide.
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            layoutParams.width = width;
            dialog.getWindow().setAttributes(layoutParams);

            identityView = (TextView) layout.findViewById(R.id.tv_auth_identity_content);
            yesButton = (Button) layout.findViewById(R.id.btn_add_people_y);
            noButton = (Button) layout.findViewById(R.id.btn_add_people_n);
            nameInput = (EditText) layout.findViewById(R.id.et_add_name);
            codeInput = (EditText) layout.findViewById(R.id.et_add_people_code);
            privacyView = (TextView) layout.findViewById(R.id.tv_privacy_protocol);
            agreementView = (TextView) layout.findViewById(R.id.tv_user_agreement);
            privacyCheckBox = (CheckBox) layout.findViewById(R.id.cb_privacy_protocol);

            // Must run after the lookups above, because it sets text and listeners on those views.
            bindEvents();
            // Any dismissal, including one not started by the buttons, reports failure while the
            // callback is still set; paths that finish the flow clear the callback first.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (GameAuthImpl.currentBack != null) {
                        GameAuthImpl.currentBack.onFailed("");
                    }
                }
            });
            return dialog;
        }

        private void bindEvents() {
            // Builds the notice as prefix + user id + text and colors only the id. With a prefix
            // of length 4 and an id of 12345, the span covers indexes 4 to 9; the user info must
            // already be cached.
            String prefix = "您的账号";
            String notice = "尚未进行实名认证。按照文化部《网络游戏管理暂行办法》的相关要求，网络游戏用户需使用有效身份证件进行实名认证才可登录/充值游戏。";
            SpannableString ss = new SpannableString(prefix + String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()) + notice);
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#009eff")), prefix.length(), prefix.length() + String.valueOf(UserInfoCache.getInstance().getUserInfo().getUserId()).length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            identityView.setText(ss);
            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checks the agreement box first, then a non-empty name and the ID format. The
                    // request is sent only when all pass; on any failure a toast is shown and the
                    // dialog stays open.
                    if (!privacyCheckBox.isChecked()) {
                        Toast.makeText(context, context.getResources().getString(R.string.vs_privacy_prompt), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(nameInput.getText().toString()) || !validateIdCard(codeInput.getText().toString())) {
                        Toast.makeText(context, "请正确填写姓名和身份证号码", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    submitVerify(nameInput.getText().toString(), codeInput.getText().toString());
                }
            });

            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Hides the keyboard, reports failure, then clears the callback before dismiss
                    // so the dismiss listener does not report it again.
                    CommonUtils.hideSoftInput(context, nameInput);
                    GameAuthImpl.currentBack.onFailed("");
                    GameAuthImpl.currentBack = null;
                    dialog.dismiss();
                }
            });

            agreementView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrivacyContentActivity.launch(context,PrivacyContentActivity.userAgreementUrl);
                }
            });

            privacyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrivacyContentActivity.launch(context,PrivacyContentActivity.privacyPolicyUrl);
                }
            });


        }

        /**
         * Sends the name and ID, with the cached token and user id, under the USER_AUTH service.
         * The request runs on the IO scheduler and its callbacks on the main thread, where views
         * and the dialog can be touched.
         */
        private void submitVerify(String name, String code) {
            UserVerifyBean bean = new UserVerifyBean();
            bean.setAuthToken(UserInfoCache.getInstance().getUserInfo().getAuthToken());
            bean.setUserId(UserInfoCache.getInstance().getUserInfo().getUserId());
            bean.setUserName(name);
            bean.setIDCard(code);
            RequestBean<UserVerifyBean> resqBean = new RequestBean<>();
            resqBean.setService(CoreNetWork.USER_AUTH);
            resqBean.setDataContent(bean);
            CoreNetWork.getCoreApi().verifyIdentity(resqBean)
                    .compose(new ResponseTransformer(ReturnCommonBean.class))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ApiObserver() {
                        @Override
                        public void onNext(Object o) {
                            handleResult((ReturnCommonBean) o);
                        }

                        public void handleResult(ReturnCommonBean bean) {
                            // A result of 0 means success: the flags are saved to preferences, and
                            // the callback, if set, is notified and cleared, then the dialog
                            // closes. Any other result does nothing and leaves the dialog open for
                            // another attempt.
                            if (bean.getResult() == 0){
                                PreferencesUtils.putString(BaseApplication.getContext(), "auth_verify", "none");
                                PreferencesUtils.putBoolean(BaseApplication.getContext(), "auth_is_verify", true);
                                if (GameAuthImpl.currentBack != null) {
                                    GameAuthImpl.currentBack.onSuccess();
                                    GameAuthImpl.currentBack = null;
                                    dialog.dismiss();
                                    if (context != null){
                                        CommonUtils.hideSoftInput(context, nameInput);
                                    }
                                }
                            }
                        }

                        @Override
                        protected void onConnectError() {
                            // Connection and business errors show the same toast and leave the
                            // dialog and callback untouched, so the user can submit again.
                            ToastUtil.longShowCenterToast("网络连接失败，请稍后重试");
                        }

                        @Override
                        protected void onBusinessError(int code, String msg) {
                            ToastUtil.longShowCenterToast("网络连接失败，请稍后重试");
                        }
                    });
        }
    }

    /**
     * Checks only the shape of an 18-character ID: 17 digits, then a digit or an X in either case.
     * So 12345678901234567X passes, while a 17-character string or one with a letter elsewhere
     * fails; a null argument throws.
     */
    private static boolean validateIdCard(String id) {
        if (!id.matches("^\\d{17}[0-9Xx]$")) {
            System.out.println("Format Error!");
            return false;
        }
        return true;
    }
}
