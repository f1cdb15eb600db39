/*
 * Keeps real-name verification and anti-addiction state in shared preferences and shows the
 * matching dialogs. The save methods write results under fixed keys, and the isNeed methods read
 * them back for a given AuthType. verify and antiAddiction store the caller's callback in a static
 * field before showing a dialog. Verification uses the string key auth_verify plus the boolean
 * auth_is_verify. Anti-addiction uses one string key for login and one for pay, where a non-empty
 * stored message means a restriction applies.
 */
package com.cocos.vs.auth;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.cocos.vs.core.ResourceIds;
import com.cocos.vs.core.base.BaseApplication;
import com.cocos.vs.core.bean.AntiIndulgenceBean;
import com.cocos.vs.core.bean.IdentityVerificaBean;
import com.cocos.vs.core.utils.PreferencesUtils;
import com.cocos.vs.core.widget.customdialog.CustomDialog;
import com.cocos.vs.interfacecore.examine.IGameAuth;

public class GameAuthImpl implements IGameAuth<IdentityVerificaBean, AntiIndulgenceBean> {
    private RealNameDialog verifyDialog;
    private CustomDialog antiAddictionDialog;
    /**
     * Static, so it is shared by every instance, and each verify or antiAddiction call replaces
     * the callback stored by the previous one.
     */
    public static AuthCallback currentBack;


    @Override
    public void saveVerifyInfo(IdentityVerificaBean authInfo) {
        Log.i("GameAuthImpl", "saveVerifyInfo::"+authInfo);
        if (authInfo == null) {
            return;
        }
        // A verified result stores true plus the marker "none", which getVerifyStatus treats as
        // nothing needed. Otherwise the result's verification string and false are stored.
        if (authInfo.isStatus()){
            saveIsVerify(authInfo.isStatus());
            saveVerifyStatus("none");
        }else {
            saveVerifyStatus(authInfo.getVerification());
            saveIsVerify(authInfo.isStatus());
        }
    }

    @Override
    public boolean isNeedVerify(AuthType type) {
        // getVerifyStatus runs twice here, once for the log and once for the result. Verification
        // is needed only for a stored "login" with LOGIN_VERIFY or a stored "pay" with PAY_VERIFY.
        // For example, a stored "pay" with LOGIN_VERIFY returns false.
        Log.i("GameAuthImpl", "isNeedVerify"+!getVerifyStatus(type));
        return !getVerifyStatus(type);
    }

    @Override
    public void verify(Context context, AuthType type, AuthCallback back) {
        currentBack = back;
        showVerifyDialog(context);

    }

    @Override
    public boolean isVerify() {
        return getIsVerify();
    }

    @Override
    public void saveAntiAddictionInfo(AntiIndulgenceBean antiInfo, AuthType type) {
        if (antiInfo == null) {
            return;
        }
        // A false status stores an empty string, which getAntiStatus reads as no restriction. A
        // true status stores the message that the anti-addiction dialog later shows.
        if (!antiInfo.isStatus()){
            saveAntiInfo("",type);
        }else {
            saveAntiInfo(antiInfo.getMessage(),type);
        }
    }


    @Override
    public boolean isNeedAddiction(AuthType type) {
        // True when the stored message for the type is non-empty. Any type other than the login or
        // pay anti-addiction ones reads as not needed, because getAntiStatus then leaves info
        // null.
        return !getAntiStatus(type);
    }

    @Override
    public void antiAddiction(Context context, AuthType type, AuthCallback back) {
        currentBack = back;
        String dialogInfo = null;
        switch (type){
            case LOGIN_ANTI_ADDICTION:
                dialogInfo = PreferencesUtils.getString(BaseApplication.getContext(),"auth_login_addiction");
                break;
            case PAY_ANTI_ADDICTION:
                dialogInfo = PreferencesUtils.getString(BaseApplication.getContext(),"auth_pay_addiction");
                break;
        }
        // For any type other than the two anti-addiction ones, dialogInfo stays null and the
        // dialog is built with a null message.
        showAntiAddictionDialog(context,dialogInfo);
    }


    private void showVerifyDialog(Context context){
        verifyDialog = new RealNameDialog.Builder(context).create();
        verifyDialog.show();
    }

    private void showAntiAddictionDialog(Context context,String info){
        antiAddictionDialog = new CustomDialog.Builder(context)
                .setTitle(context.getResources().getString(ResourceIds.string.vs_prompt))
                .setMessage(info)
                .setExitButton(context.getResources().getString(ResourceIds.string.vs_i_konw), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // currentBack is read when the button is clicked, not when the dialog is
                        // built, so it reaches whichever callback was stored last.
                        antiAddictionDialog.dismiss();
                        currentBack.onFailed("");
                    }
                })
                .create();
        antiAddictionDialog.show();
    }

    /**
     * 保存防沉迷状态
     */
    private void saveAntiInfo(String antiAddictionInfo,AuthType type){
        // Any other AuthType matches no case, so nothing is written.
        switch (type){
            case LOGIN_ANTI_ADDICTION:
                PreferencesUtils.putString(BaseApplication.getContext(),"auth_login_addiction",antiAddictionInfo);
                break;
            case PAY_ANTI_ADDICTION:
                PreferencesUtils.putString(BaseApplication.getContext(),"auth_pay_addiction",antiAddictionInfo);
                break;
        }
    }

    private boolean getAntiStatus(AuthType type){
        String info = null;
        switch (type){
            case PAY_ANTI_ADDICTION:
                info = PreferencesUtils.getString(BaseApplication.getContext(),"auth_pay_addiction");
                break;
            case LOGIN_ANTI_ADDICTION:
                info = PreferencesUtils.getString(BaseApplication.getContext(),"auth_login_addiction");
                break;
        }
        return TextUtils.isEmpty(info);
    }

    private void saveVerifyStatus(String verifyInfo){
        Log.i("GameAuthImpl","saveVerifyStatus_"+verifyInfo);
        PreferencesUtils.putString(BaseApplication.getContext(),"auth_verify",verifyInfo);
    }

    private void saveIsVerify(boolean isVerify){
        Log.i("GameAuthImpl","saveVerifyStatus_"+isVerify);
        PreferencesUtils.putBoolean(BaseApplication.getContext(),"auth_is_verify",isVerify);
    }

    private boolean getIsVerify(){
        return PreferencesUtils.getBoolean(BaseApplication.getContext(),"auth_is_verify", false);
    }

    private boolean getVerifyStatus(AuthType type){
        Log.i("GameAuthImpl","getVerifyStatus_start111_"+type);
        String info = PreferencesUtils.getString(BaseApplication.getContext(),"auth_verify");
        Log.i("GameAuthImpl","getVerifyStatus_start222_"+info);
        // An empty or missing value and "none" both count as satisfied. So does any stored string
        // paired with a type it does not match.
        if (TextUtils.isEmpty(info)){
            Log.i("GameAuthImpl","getVerifyStatus_null");
            return true;
        }else if (info.equals("none")){
            Log.i("GameAuthImpl","getVerifyStatus_none");
            return true;
        }else if (info.equals("login") && type == AuthType.LOGIN_VERIFY){
            Log.i("GameAuthImpl","getVerifyStatus_login");
            return false;
        }else if (info.equals("pay") && type == AuthType.PAY_VERIFY){
            Log.i("GameAuthImpl","getVerifyStatus_pay");
            return false;
        }
        return true;
    }

}
