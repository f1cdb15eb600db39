/*
 * Plug-in entry activity that starts the error-upload service, reads the launch extras sent by the
 * host, and stores them in preferences and HostInfoCache. It then routes the user. A cached openId
 * that matches, together with a gameId, goes straight to the game list. Otherwise an openId plus a
 * token triggers host login, a gameId alone opens the game list, and with neither the SDK main
 * activity is started and this one finishes.
 */
package com.cocos.sdk.module;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.cocos.sdk.R;
import com.cocos.vs.core.bean.LoginBean;
import com.cocos.vs.core.bean.cache.HostInfoCache;
import com.cocos.vs.core.bean.cache.UserInfoCache;
import com.cocos.vs.core.emyconfig.ConfigHelper;
import com.cocos.vs.core.service.ErrorUploadIntentSer;
import com.cocos.vs.ad.chance.ADSPUtils;
import com.cocos.vs.core.utils.CorePreferencesManager;
import com.cocos.vs.core.utils.Identify;
import com.cocos.vs.interfacecore.ad.AdConstant;
import com.cocos.vs.sdk.VsConfig;
import com.qihoo360.replugin.loader.a.PluginActivity;

public class MainActivity extends PluginActivity {


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        init();

    }

    /**
     * 保存屏幕密度
     */
    private void saveDensity(float density){
        Log.i("AD_DENSITY",density+"");
        ADSPUtils.putFloat(MainActivity.this,"cocos_density", density);
    }

    /**
     * 保存状态栏高度
     */
    private void saveBarHeight(int height){
        ADSPUtils.putInt(MainActivity.this,"cocos_bar_height", height);
    }

    public void init(){
        Intent  i = new Intent(this, ErrorUploadIntentSer.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From Android O, calling startService from the background can throw, so the
            // foreground form is used there; the service then has to call startForeground.
            startForegroundService(i);
        } else {
            startService(i);
        }

        // A host may start the plug-in with no extras at all; that reads as every extra absent.
        Bundle bundle = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();

        // deviceId 如果游戏方携带过来，就用游戏方的，否则自己生成
        String deviceId = bundle.getString("cocosgame_device_id");
        // 接入方id
        String channelId = bundle.getString("cocosgame_channel_id");
        // 支付方式
        String paySourceType = bundle.getString("pay_source_type");
        // 焦点图密度
        Float density = bundle.getFloat("ad_density");
        // 是否是登出操作后跳转到首页
        String isLoginOut = bundle.getString("is_login_state");
        //用户操作登出时需要清除loginBean及userInfo
        if (!TextUtils.isEmpty(isLoginOut)&&TextUtils.equals(isLoginOut,"0")){
            // Only the value "0" counts as logout; any other value, or no value, keeps the stored
            // login.
            CorePreferencesManager.setUserLoginInfo(new LoginBean());
            UserInfoCache.getInstance().clearUserInfo();
        }
        // getFloat returns 0.0 when ad_density is absent, so 0.0 is saved in that case.
        saveDensity(density);
        if (!TextUtils.isEmpty(paySourceType)) {
            HostInfoCache.getInstance().setPaySourceType(paySourceType);
        }
        if (!TextUtils.isEmpty(channelId)) {
            HostInfoCache.getInstance().setChannelId(channelId);
        }

		// A generated id is used only for getGameList below; only an id supplied by the host is
		// written to HostInfoCache.
		if (TextUtils.isEmpty(deviceId)) {
            // 获取deviceId
            deviceId = Identify.getIdentify(this);
        } else {
            HostInfoCache.getInstance().setDeviceId(deviceId);
        }
        String barHeight = bundle.getString("bar_height");
        // bar_height must be a decimal integer string; Integer.valueOf throws
        // NumberFormatException on anything else, such as "24px".
        if (!TextUtils.isEmpty(barHeight)){
            // 设置状态栏高度
            saveBarHeight(Integer.valueOf(barHeight));
        }
        String tencentForm = bundle.getString("tencent_form");
        if (!TextUtils.isEmpty(tencentForm)){
            HostInfoCache.getInstance().setTencentForm(tencentForm);
        }
        boolean openTestAdConfig = bundle.getBoolean("open_test_ad");
        // getBoolean defaults to false, and this code never sets IS_TEST_AD back, so once set it
        // stays true.
        if (openTestAdConfig){
            // 可以进行测试广告
            AdConstant.IS_TEST_AD = true;
        }

        UserInfoCache.getInstance().initCache();
        String openId = bundle.getString("openId");
        String token = bundle.getString("token");
        String gameId = bundle.getString("cocosgame_game_id");
        String cacheOpenId = CorePreferencesManager.getOpenId();

        // Same openId as last time plus a gameId skips both login and ConfigHelper.prepare. For
        // example, openId "u1" cached as "u1" with gameId "g7" goes straight to getGameList, while
        // a cached "u2" falls through to the login branch.
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(gameId) && !TextUtils.isEmpty(cacheOpenId) && TextUtils.equals(openId,cacheOpenId)) {
            VsConfig.getInstance().getGameList(this,gameId,deviceId);
            return;
        }
        ConfigHelper.prepare();
        if (!TextUtils.isEmpty(openId) && !TextUtils.isEmpty(token)) {
            // Caching the openId before login lets the next launch with the same openId take the
            // shortcut above. gameId may be null here, and openId is also passed as the last
            // argument.
            CorePreferencesManager.setOpenId(openId);
            // 需要自动登录
            String headPortraitUrl = bundle.getString("headPortraitUrl");
            String userName = bundle.getString("userName");
            String userSex = bundle.getString("userSex");
            String userAge = bundle.getString("userAge");
            String userAddress = bundle.getString("userAddress");

            VsConfig.getInstance().hostLogin(this,openId,token,headPortraitUrl,userName,userSex,userAge,userAddress,gameId,openId);
        } else {
            //判断gameId,如果为空则进入游戏列表
            if (!TextUtils.isEmpty(gameId)) {
                VsConfig.getInstance().getGameList(this, gameId, deviceId);
            } else {
                VsConfig.getInstance().startMainActivity(this);
                // Only this route calls finish here.
                finish();
            }
        }
    }
}
