/*
 * Creates, through reflection, one provider object per feature from fixed class names: login,
 * several statistics services, payment, voice, IM, ads and real-name checks. Each init method
 * picks a class name from the enum it receives, loads it with Class.forName and the no-argument
 * constructor, and stores it in a field of this singleton. Once that field is set, later init
 * calls return it and ignore their argument. Most get methods return the stored object or, while
 * none is stored, a new do-nothing stub that is not kept. The three reflective exceptions are
 * caught and leave the field null, so a later init tries again.
 */
package com.cocos.vs.interfacefactory;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.cocos.vs.interfacecore.ad.IAdInterface;
import com.cocos.vs.interfacecore.ad.IAdResult;
import com.cocos.vs.interfacecore.examine.IGameAuth;
import com.cocos.vs.interfacecore.im.IImInterface;
import com.cocos.vs.interfacecore.login.ILoginInterface;
import com.cocos.vs.interfacecore.login.ILoginResult;
import com.cocos.vs.interfacecore.pay.IPayInterface;
import com.cocos.vs.interfacecore.pay.IPayResult;
import com.cocos.vs.interfacecore.statistics.IStatisticsInterface;
import com.cocos.vs.interfacecore.statistics.PayState;
import com.cocos.vs.interfacecore.tencentstatistics.ITencentStatisticsInterface;
import com.cocos.vs.interfacecore.threestatistics.ITripartiteStatisticsInterface;
import com.cocos.vs.interfacecore.voice.IVoiceInterface;
import com.cocos.vs.interfacecore.voice.IVoiceResult;

import java.util.Map;

import org.json.JSONObject;

public class FactoryManage {
    /**
     * Every provider field below lives on this one object, so all callers see the same loaded
     * providers.
     */
    private static FactoryManage factoryManage = null;


    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private FactoryManage() {

    }

    /**
     * Creates the instance on the first call and returns that same instance on every later call.
     */
    public static FactoryManage getInstance() {
        if (factoryManage == null)
            factoryManage = new FactoryManage();
        return factoryManage;
    }

    //登录
    private ILoginInterface iLoginInterface = null;
    /**
     * Each name must be a public class with a public no-argument constructor that implements
     * ILoginInterface. Otherwise setLoginInterface leaves the field null (missing class, bad
     * access, no usable constructor) or the cast throws ClassCastException.
     */
    private final String cocosLoginUrl = "com.cocos.vs.logincocos.CocosLogin";
    private final String hostLoginUrl = "com.cocos.vs.login.host.HostLogin";
    private final String tencentLoginUrl = "com.cocos.vs.login.tencent.TencentLogin";
    private final String tencentNewsLoginUrl = "com.cocos.vs.login.tencent.news.TencentNewsLogin";

    /**
     * Only the first successful load decides the provider: after LOGIN_COCOS loads, a call with
     * LOGIN_HOST returns that same object. While nothing is loaded, a null loginType throws
     * NullPointerException at the switch, and a type with no case returns null.
     */
    public ILoginInterface initLoginFactory(SdkTypes.LoginType loginType, Map<String, Object> loginParam) {
        if (iLoginInterface == null) {
            switch (loginType) {
                case LOGIN_COCOS:
                    setLoginInterface(cocosLoginUrl);
                    break;
                case LOGIN_HOST:
                    setLoginInterface(hostLoginUrl);
                    break;
                case LOGIN_TENCENT:
                    Log.i("initLogin---", "LOGIN_TENCENT_start");
                    setLoginInterface(tencentLoginUrl);
                    Log.i("initLogin---", "LOGIN_TENCENT_end");
                    break;
                case LOGIN_TENCENT_NEWS:
                    setLoginInterface(tencentNewsLoginUrl);
                    break;
            }
        }
        // Can be null when loading failed; getLoginFactory hands out a stub in that case.
        return iLoginInterface;
    }

    /**
     * While nothing is loaded, returns a no-op stub that is not stored, so a later
     * initLoginFactory still loads the real class. The stub's setLoginResult returns the stub, so
     * chained calls do nothing; its getLoginParam returns null.
     */
    public ILoginInterface getLoginFactory() {
        // A new stub is built on every call, so a result listener set on one stub is lost, and the
        // next call returns a different object.
        if (iLoginInterface == null) {
            return new ILoginInterface() {
                @Override
                public void init(Application application) {
                }

                @Override
                public ILoginInterface setLoginResult(ILoginResult loginResult) {
                    return this;
                }

                @Override
                public void login(Activity activity) {

                }

                @Override
                public void logout(Context context) {

                }

                @Override
                public void setLoginParam(Map<String, Object> loginParam) {

                }


                @Override
                public Map<String, Object> getLoginParam() {
                    return null;
                }

                @Override
                public void gameLogin(Activity activity, String gameID, String loginSign, String oid) {

                }
            };
        }
        return iLoginInterface;
    }

    /**
     * Only reached while the field is null, so every caught failure leaves it null.
     */
    private void setLoginInterface(String className) {
        try {
            Log.i("initLogin---", "setLoginInterface_start:" + className);
            Class<?> loginClass = Class.forName(className);
            Log.i("initLogin---", "loginClass_end");
            // Class.newInstance also rethrows whatever the constructor throws, and a class that is
            // not an ILoginInterface fails the cast. Neither is caught here, so both reach the
            // caller of initLoginFactory.
            iLoginInterface = (ILoginInterface) loginClass.newInstance();
            Log.i("initLogin---", "setLoginInterface_end");
        } catch (ClassNotFoundException e) {
            // A missing class is only logged, with no stack trace; the field stays null and the
            // next initLoginFactory call tries again.
            Log.i("initLogin---", "ClassNotFoundException:" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.i("initLogin---", "IllegalAccessException:" + e.getMessage());
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.i("initLogin---", "InstantiationException:" + e.getMessage());
            e.printStackTrace();
        }
    }

    //腾讯统计
    private ITencentStatisticsInterface iTencentStatisticsInterface = null;

    private final String tencentStatisticsUrl = "com.cocos.vs.statistics.tencent.TencentStatistics";
    private final String tencentNewsStatisticsUrl = "com.cocos.vs.statistics.tencent.news.TencentNewsStatistics";

    /**
     * TENCENT_SPEED loads tencentStatisticsUrl and TENCENT_MAIN loads tencentNewsStatisticsUrl. As
     * with login, the first loaded instance is kept and the argument is ignored after that.
     */
    public ITencentStatisticsInterface initTencentStFactory(SdkTypes.TencentStatisticsType tencentStatisticsType) {
        if (iTencentStatisticsInterface == null) {
            switch (tencentStatisticsType) {
                case TENCENT_SPEED:
                    setTencentStFactory(tencentStatisticsUrl);
                    break;
                case TENCENT_MAIN:
                    setTencentStFactory(tencentNewsStatisticsUrl);
                    break;
            }
        }
        return iTencentStatisticsInterface;
    }

    /**
     * Unlike the other loaders this one is public and has no null check, so a caller can replace
     * an already loaded instance by passing another class name. A failed load keeps whatever
     * instance was there.
     */
    public void setTencentStFactory(String className) {
        Log.i("TencentStatistics", "setTencentStatisticsFactory------start");
        try {
            iTencentStatisticsInterface = (ITencentStatisticsInterface) Class.forName(className).newInstance();
            Log.i("TencentStatistics", "setTencentStatisticsFactory------end");
        } catch (ClassNotFoundException e) {
            Log.i("TencentStatistics", "setTencentStatisticsFactory------exception-1");
        } catch (IllegalAccessException e) {
            Log.i("TencentStatistics", "setTencentStatisticsFactory------exception-2");
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.i("TencentStatistics", "setTencentStatisticsFactory------exception-3");
            e.printStackTrace();
        }
    }

    /**
     * Returns a new stub whose two report methods ignore their arguments, so reports sent before a
     * successful load are dropped.
     */
    public ITencentStatisticsInterface getTencentStFactory() {
        if (iTencentStatisticsInterface == null) {
            return new ITencentStatisticsInterface() {
                @Override
                public void tencentDatDurationReport(long beginTime, long endTime, long timeLong, String gameId, String gameName, String gameType) {

                }

                @Override
                public void tencentSceneReport(String gameId, String gameName, String gameType) {

                }
            };
        } else {
            return iTencentStatisticsInterface;
        }
    }


    //Bi统计
    private IStatisticsInterface iBiStatisticsInterface = null;
    /**
     * Bi statistics has only one class name, so its init takes no type argument.
     */
    private final String biStatisticsUrl = "com.cocos.vs.statistics.bi.BiStatistics";

    /**
     * Loads biStatisticsUrl on the first call. It returns null while that class cannot be loaded
     * and retries on the next call.
     */
    public IStatisticsInterface initBiStatisticsFactory() {
        if (iBiStatisticsInterface == null) {
            setBiStatisticsInterface(biStatisticsUrl);
        }
        return iBiStatisticsInterface;
    }

    /**
     * Follows the same pattern as setLoginInterface: caught failures are logged and leave the
     * field null, while a failed cast or a constructor exception propagates.
     */
    private void setBiStatisticsInterface(String className) {
        Log.i("BiAnalytics", "setBiStatisticsInterface------start");
        try {
            iBiStatisticsInterface = (IStatisticsInterface) Class.forName(className).newInstance();
            Log.i("BiAnalytics", "setBiStatisticsInterface------end");
        } catch (ClassNotFoundException e) {
            Log.i("BiAnalytics", "setBiStatisticsInterface------exception-1");
        } catch (IllegalAccessException e) {
            Log.i("BiAnalytics", "setBiStatisticsInterface------exception-2");
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.i("BiAnalytics", "setBiStatisticsInterface------exception-3");
            e.printStackTrace();
        }
    }

    /**
     * The stub makes every IStatisticsInterface method a no-op, so events such as onPay or
     * onCustom sent before a successful load are simply discarded.
     */
    public IStatisticsInterface getBiStatisticsFactory() {
        if (iBiStatisticsInterface == null) {
            return new IStatisticsInterface() {
                @Override
                public void gameInit(Context context, String userId, String gameId) {
                }

                @Override
                public void platformInit(Context context) {

                }

                @Override
                public void onResume(Context context) {

                }

                @Override
                public void onPause(Context context) {

                }

                @Override
                public void platformLogout() {

                }

                @Override
                public void gameLogout(Context context, String userId) {

                }

                @Override
                public void gameToGameLogout() {

                }

                @Override
                public void onCustom(String eventId, JSONObject eventValue) {

                }

                @Override
                public void onPay(PayState payState, int payAmount, String orderID, String iapStoreID, String iapName, String isocurrencyCode) {

                }

                @Override
                public void platformLogin(String loginType) {
                }

                @Override
                public void platformTimeUpload() {
                }
            };
        } else {
            return iBiStatisticsInterface;
        }
    }

    //统计
    private IStatisticsInterface iStatisticsInterface = null;
    /**
     * STATISTICS_COCOS is the only type with a case; any StatisticsType without one leaves the
     * field null.
     */
    private final String cocosStatisticsUrl = "com.cocos.vs.statistics.cocos.CocosStatistics";

    /**
     * Shares IStatisticsInterface with the Bi provider but stores into a separate field, so the
     * two providers are loaded and kept independently.
     */
    public IStatisticsInterface initStatisticsFactory(SdkTypes.StatisticsType statisticsType) {
        Log.i("CocosAnalytics", "initStatisticsFactory------start");
        if (iStatisticsInterface == null) {
            switch (statisticsType) {
                case STATISTICS_COCOS:
                    Log.i("CocosAnalytics", "initStatisticsFactory------STATISTICS_COCOS");
                    setStatisticsInterface(cocosStatisticsUrl);
                    break;
            }
        }
        Log.i("CocosAnalytics", "initStatisticsFactory------start");
        return iStatisticsInterface;
    }

    /**
     * Returns a new no-op stub on each call while iStatisticsInterface is null; its methods mirror
     * the Bi stub.
     */
    public IStatisticsInterface getStatisticsFactory() {
        Log.i("CocosAnalytics", "getStatisticsFactory------start");
        if (iStatisticsInterface == null) {
            Log.i("CocosAnalytics", "getStatisticsFactory------null");
            return new IStatisticsInterface() {
                @Override
                public void gameInit(Context context, String userId, String gameId) {
                }

                @Override
                public void platformInit(Context context) {
                }

                @Override
                public void onResume(Context context) {
                }

                @Override
                public void onPause(Context context) {
                }

                @Override
                public void platformLogout() {
                }

                @Override
                public void gameLogout(Context context, String userId) {
                }

                @Override
                public void gameToGameLogout() {
                }

                @Override
                public void onCustom(String eventId, JSONObject eventValue) {
                }

                @Override
                public void onPay(PayState payState, int payAmount, String orderID, String iapStoreID, String iapName, String isocurrencyCode) {
                }

                @Override
                public void platformLogin(String loginType) {
                }

                @Override
                public void platformTimeUpload() {
                }
            };
        }
        // Reached only when a real instance is stored, because the null branch has already
        // returned.
        Log.i("CocosAnalytics", "getStatisticsFactory------end");
        return iStatisticsInterface;
    }

    /**
     * Loads with Class.forName and the no-argument constructor; any of the three caught failures
     * leaves the field null.
     */
    private void setStatisticsInterface(String className) {
        Log.i("CocosAnalytics", "setStatisticsInterface------start");
        try {
            iStatisticsInterface = (IStatisticsInterface) Class.forName(className).newInstance();
            Log.i("CocosAnalytics", "setStatisticsInterface------end");
        } catch (ClassNotFoundException e) {
            Log.i("CocosAnalytics", "setStatisticsInterface------exception-1");
        } catch (IllegalAccessException e) {
            Log.i("CocosAnalytics", "setStatisticsInterface------exception-2");
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.i("CocosAnalytics", "setStatisticsInterface------exception-3");
            e.printStackTrace();
        }
    }


    //支付
    private IPayInterface iPayInterface = null;
    private final String cocosPayUrl = "com.cocos.vs.pay.cocos.CocosPay";
    private final String hostPayUrl = "com.cocos.vs.pay.host.HostPay";

    /**
     * Example: initPayFactory(PAY_HOST) after a successful PAY_COCOS load returns the cocosPayUrl
     * instance, because the field is already set and the switch is skipped.
     */
    public IPayInterface initPayFactory(SdkTypes.PayType payType) {
        if (iPayInterface == null) {
            switch (payType) {
                case PAY_COCOS:
                    setPayInterface(cocosPayUrl);
                    break;
                case PAY_HOST:
                    setPayInterface(hostPayUrl);
                    break;
            }
        }
        return iPayInterface;
    }

    /**
     * The stub's pay never calls the IPayResult it receives, so a caller waiting on that callback
     * gets no answer until a real provider is loaded.
     */
    public IPayInterface getPayFactory() {
        if (iPayInterface == null) {
            return new IPayInterface() {


                @Override
                public void init(Application application) {
                }

                @Override
                public void pay(Context context, String appID,
                                String channel, String uid,
                                int money, String order, String goodInfo,
                                 String extra, IPayResult result) {

                }


            };
        } else {
            return iPayInterface;
        }
    }

    /**
     * Failures are not logged here: a missing class is silent, and only the access and
     * instantiation errors print a stack trace.
     */
    private void setPayInterface(String className) {
        try {
            iPayInterface = (IPayInterface) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }


    //声音
    private IVoiceInterface iVoiceInterface = null;
    private final String cocosVoiceUrl = "com.cocos.vs.agora.CocosVoice";

    /**
     * VOICE_AGORA is the only handled type. Returns null if the class is missing, so callers
     * needing a non-null object use getVoiceFactory.
     */
    public IVoiceInterface initVoiceFactory(SdkTypes.VoiceType voiceType) {
        if (iVoiceInterface == null) {
            switch (voiceType) {
                case VOICE_AGORA:
                    setVoiceInterface(cocosVoiceUrl);
                    break;
            }
        }

        return iVoiceInterface;
    }

    private void setVoiceInterface(String className) {
        try {
            iVoiceInterface = (IVoiceInterface) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * The stub ignores the IVoiceResult given to initVoiceEngine, so no voice callbacks arrive
     * while the field is null.
     */
    public IVoiceInterface getVoiceFactory() {
        if (iVoiceInterface == null) {
            return new IVoiceInterface() {
                @Override
                public void initVoiceEngine(Context context, IVoiceResult iVoiceResult) {
                }

                @Override
                public void joinRoom(String token, String channelName, int uId) {
                }

                @Override
                public void leaveRoom(String channelName, int uId) {
                }

                @Override
                public void destroyVoiceEngine() {
                }

                @Override
                public void muteLocalAudioStream(boolean mute) {
                }

                @Override
                public void muteRemoteAudioStream(int uid, boolean mute) {
                }
            };
        } else {
            return iVoiceInterface;
        }
    }

    private IImInterface iImInterface = null;
    private final String rongImUrl = "com.cocos.vs.rong.RongIm";

    /**
     * IM_RONG is the only handled type. rongImUrl is loaded once and then kept, whatever type
     * later calls pass.
     */
    public IImInterface initImFactory(SdkTypes.ImType imType) {
        if (iImInterface == null) {
            switch (imType) {
                case IM_RONG:
                    setImInterface(rongImUrl);
                    break;
            }
        }
        return iImInterface;
    }

    /**
     * Same silent pattern as setPayInterface; a missing class leaves iImInterface null.
     */
    private void setImInterface(String className) {
        try {
            iImInterface = (IImInterface) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no stub: returns null until initImFactory has loaded a class, so callers must check for
     * null.
     */
    public IImInterface getImFactory() {
        return iImInterface;
    }


    //广告
    private IAdInterface iAdInterface = null;
    /**
     * Each class must implement IAdInterface and have a public no-argument constructor to be
     * stored.
     */
    private final String ChanceAdUrl = "com.cocos.vs.ad.chance.ChanceAd";
    private final String TencentAdUrl = "com.cocos.vs.ad.tencent.TencentAd";


    /**
     * Returns the already stored instance on later calls.
     */
    public IAdInterface initAdFactory(SdkTypes.AdType adType) {
        // While nothing is loaded, a null adType throws NullPointerException at the switch. Once a
        // class is stored, the argument is never read.
        if (iAdInterface == null) {
            switch (adType) {
                case AD_CHANCE:
                    setAdInterface(ChanceAdUrl);
                    break;
                case AD_TENCENT:
                    setAdInterface(TencentAdUrl);
                    break;
            }
        }
        return iAdInterface;
    }

    /**
     * A missing class is silent; the field stays null, so the next initAdFactory call tries again.
     */
    private void setAdInterface(String className) {
        try {
            iAdInterface = (IAdInterface) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
    }

    /**
     * While nothing is loaded, returns a no-op stub that is not stored, so a later initAdFactory
     * still loads the real ad class. The stub's setLoadAdResult drops the callback, so IAdResult
     * receives nothing.
     */
    public IAdInterface getAdFactory() {
        // The stub's create and show methods do nothing, so an ad requested before loading never
        // produces onLoad, onError or any other IAdResult call.
        if (iAdInterface == null) {
            return new IAdInterface() {
                @Override
                public void init(Activity activity) {
                }

                @Override
                public void createBannerAd(String appId, String posId, String adId, String adInfo, int action, ViewGroup viewGroupBanner) {

                }

                @Override
                public void createInterstitialAd(String appId, String posId, String adId, String adInfo, int action) {

                }

                @Override
                public void createVideoAd(String appId, String posId, String adId, String adInfo, int action) {

                }

                @Override
                public void resize(int adType, String adId, int x, int y, int width, int height) {

                }

                @Override
                public void showAd(int adType, String adId) {
                }

                @Override
                public void hideAd(int adType, String adId) {
                }

                @Override
                public void destroy(int adType, String adId) {
                }

                @Override
                public void setLoadAdResult(IAdResult adResult) {

                }

            };

        } else {
            return iAdInterface;
        }
    }

    /**
     * The provider chosen by TripartiteStatisticsType: UMENG_DATA or REYUN_DATA.
     */
    private ITripartiteStatisticsInterface iTripartiteStatisticsInterface = null;
    private final String umengStatisticsUrl = "com.cocos.vs.statistics.umeng.UmengStatistics";
    private final String reyunStatisticsUrl = "com.cocos.vs.statistics.reyun.ReyunStatistics";

    /**
     * The log line before the switch calls name() on the argument, so while nothing is loaded a
     * null type throws NullPointerException there.
     */
    public ITripartiteStatisticsInterface initTripartiteStatisticsFactory(SdkTypes.TripartiteStatisticsType tripartiteStatisticsType) {
        Log.i("FactoryManage", "initTripartiteStatisticsFactory-----------------");
        if (iTripartiteStatisticsInterface == null) {
            Log.i("FactoryManage", "initTripartiteStatisticsFactory-----------------null:" + tripartiteStatisticsType.name());
            switch (tripartiteStatisticsType) {
                case UMENG_DATA:
                    setTripartiteStatisticsInterface(umengStatisticsUrl);
                    break;
                case REYUN_DATA:
                    setTripartiteStatisticsInterface(reyunStatisticsUrl);
                    break;
            }
        }
        Log.i("FactoryManage", "initTripartiteStatisticsFactory-----------------end");
        return iTripartiteStatisticsInterface;
    }


    /**
     * The stub's isAppOnForeground returns false, so code that branches on it treats the app as in
     * the background until a real provider is loaded.
     */
    public ITripartiteStatisticsInterface getTripartiteStatisticsFactory() {
        if (iTripartiteStatisticsInterface == null) {
            return new ITripartiteStatisticsInterface() {
                @Override
                public void init(Context context, String gameGid) {

                }

                @Override
                public boolean isAppOnForeground(Context context) {
                    return false;
                }

                @Override
                public void setAccount(String userId) {

                }

                @Override
                public void setRegisterUser(String userId) {

                }

                @Override
                public void onChargeSuccess(String orderId, String orderType, double payment, String currencyType, double virtualCurrencyAmount, String paymentType) {

                }

                @Override
                public void onChargeRequest(String orderId, String orderType, double payment, String currencyType, double virtualCurrencyAmount, String paymentType) {

                }

                @Override
                public void onGamePause(Context context) {

                }

                @Override
                public void onGameResume(Context context) {

                }

                @Override
                public void startHeartBeat(Context context) {

                }
            };
        } else {
            return iTripartiteStatisticsInterface;
        }
    }

    /**
     * Each caught failure is logged by exception name; only the access and instantiation errors
     * also print a stack trace.
     */
    private void setTripartiteStatisticsInterface(String className) {
        try {
            Log.i("FactoryManage", "setTripartiteStatisticsInterface-----------------");
            iTripartiteStatisticsInterface = (ITripartiteStatisticsInterface) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            Log.i("FactoryManage", "setTripartiteStatisticsInterface-----------------ClassNotFoundException");
        } catch (IllegalAccessException e) {
            Log.i("FactoryManage", "setTripartiteStatisticsInterface-----------------IllegalAccessException");
            e.printStackTrace();
        } catch (InstantiationException e) {
            Log.i("FactoryManage", "setTripartiteStatisticsInterface-----------------InstantiationException");
            e.printStackTrace();
        }
    }

    //实名认证与防沉迷
    private IGameAuth iGameAuth = null;

    /**
     * Loads the real-name and anti-addiction module on first call and keeps it.
     */
    public IGameAuth getExamineFactory() {
        // Uses a fixed class name with no type choice. If that class is missing, the method
        // returns null and tries again on every later call, since the field is still null.
        if (iGameAuth == null) {
            try {
                // Needs a public no-argument constructor and an IGameAuth implementation; a failed
                // cast or an exception from the constructor is not caught and reaches the caller.
                iGameAuth = (IGameAuth) Class.forName("com.cocos.vs.auth.GameAuthImpl").newInstance();
            } catch (ClassNotFoundException e) {
                Log.i("FactoryManage", "getExamineFactory-----------------ClassNotFoundException");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return iGameAuth;
    }

}
