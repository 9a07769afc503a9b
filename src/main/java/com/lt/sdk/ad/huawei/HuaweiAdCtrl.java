/*
 * Drives ad display for this plugin. onAppCreate reads ad-unit id lists from the server SDK params
 * and registers lifecycle and ad listeners. init then stores the main activity, waits for server
 * results and initialises the HwAds SDK once. On each resume of the main activity, the class
 * either shows a splash view or runs the inout flow: tryDoInout waits 200 ms, then calls
 * doInoutHandle, which calls ejectAd to pop an interstitial, native, template or video ad. The
 * inout reason kept in AdControl, mainActivityIsStop and the isDoInout and isRunInoutHandle flags
 * carry state between these steps. Native interstitials can be shown as a pair of two styles,
 * tuned by server JSON parsed when the status-90 result arrives.
 */
package com.lt.sdk.ad.huawei;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.HwAds;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;
import com.huawei.openalliance.ad.inter.HiAd;
import com.lt.sdk.ad.huawei.ad.BannerAd;
import com.lt.sdk.ad.huawei.ad.FloatBannerAd;
import com.lt.sdk.ad.huawei.ad.IntersAd;
import com.lt.sdk.ad.huawei.ad.NativeBannerAd;
import com.lt.sdk.ad.huawei.ad.NativeIntersAd;
import com.lt.sdk.ad.huawei.ad.NativeTemplateIntersAd;
import com.lt.sdk.ad.huawei.ad.SpecialNativeInters2Ad;
import com.lt.sdk.ad.huawei.ad.SpecialNativeIntersAd;
import com.lt.sdk.ad.huawei.ad.Video2Ad;
import com.lt.sdk.ad.huawei.ad.VideoAd;
import com.lt.sdk.ad.huawei.common.ActiveUtils;
import com.lt.sdk.ad.huawei.common.FConstant;
import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.AdUtils;
import com.lt.sdk.base.common.utils.ResourceHelper;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.control.listener.ABActivityOnPauseListener;
import com.lt.sdk.base.control.listener.ABActivityOnResumeListener;
import com.lt.sdk.base.control.listener.ABActivityOnStopListener;
import com.lt.sdk.base.listener.IEjectAdCallback;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.model.SDKParams;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.plugin.ad.AdCtrl;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;
import com.lt.sdk.base.verify.UToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazily created singleton. The listeners registered in onAppCreate and init close over this one
 * instance, so they all read and write the same fields below.
 */
public class HuaweiAdCtrl extends AdCtrl {
    private static HuaweiAdCtrl instance = null;

    public static HuaweiAdCtrl getInstance() {
        if (instance == null) {
            instance = new HuaweiAdCtrl();
        }
        return instance;
    }

    //region 变量
    private boolean testMode = false; //是否为测试模式
    /**
     * tryShowSplashAd only loads the first entry; an empty array skips the splash entirely.
     */
    private String[] splashIdList; //开屏广告id

    /**
     * Callbacks waiting for initAdSDK. Because initialisation finishes inside the first call, they
     * are answered in that same call.
     */
    private final List<AdSDKInitListener> adSdkInitListeners = new ArrayList<>();
    private boolean isInit = false;
    private boolean initSDKSuccess = false; //初始化SDK是否成功

    /**
     * Starts at 0, so lastVideoAttainInterval is true until the first close is recorded.
     */
    private long lastVideoCloseTimestamp = 0; //上一次视频关闭时间
    //endregion

    //region 重载函数
    public void onAppCreate() {
        isSupportCustomInout = true;
        isDisableIntersDelay = true;
        limitInout = true;
        addSelfActivityListener();

        // A missing key makes the list come from an empty string, so each ad type is configured
        // only by its own key.
        SDKParams sdkParams = ServerManager.getInstance().getSDKParams();
        // Test mode needs the key to be present and true; an absent key leaves it false.
        testMode = sdkParams.contains("HUAWEI_TEST") && sdkParams.getBoolean("HUAWEI_TEST");
        splashIdList = splitAndConfuseIds(sdkParams.contains("HUAWEI_SPLASH_IDS") ? sdkParams.getString("HUAWEI_SPLASH_IDS") : "");
        bannerIdList = splitAndConfuseIds(sdkParams.contains("HUAWEI_BANNER_IDS") ? sdkParams.getString("HUAWEI_BANNER_IDS") : "");
        intersIdList = splitAndConfuseIds(sdkParams.contains("HUAWEI_INTERS_IDS") ? sdkParams.getString("HUAWEI_INTERS_IDS") : "");
        videoIdList = splitAndConfuseIds(sdkParams.contains("HUAWEI_VIDEO_IDS") ? sdkParams.getString("HUAWEI_VIDEO_IDS") : "");
        video2IdList = splitAndConfuseIds(sdkParams.contains("HUAWEI_AD_VIDEO2_IDS") ? sdkParams.getString("HUAWEI_AD_VIDEO2_IDS") : "");

        nativeIntersIdList = splitAndConfuseIds(sdkParams.contains("HUAWEI_NATIVE_INTERS_IDS") ? sdkParams.getString("HUAWEI_NATIVE_INTERS_IDS") : "");
        // Both special lists share the same array as nativeIntersIdList, so all three native
        // interstitial variants load from the same ids.
        specialNativeIntersIdList = nativeIntersIdList; //特殊原生插屏与原生插屏是同一id
        specialNativeInters2IdList = nativeIntersIdList;

        nativeBannerIdList = splitAndConfuseIds(sdkParams.contains("HUAWEI_NATIVE_BANNER_IDS") ? sdkParams.getString("HUAWEI_NATIVE_BANNER_IDS") : "");
        floatBannerIdList = splitAndConfuseIds(sdkParams.contains("HUAWEI_FLOAT_BANNER_IDS") ? sdkParams.getString("HUAWEI_FLOAT_BANNER_IDS") : "");
        templateIntersIdList = splitAndConfuseIds(sdkParams.contains("HUAWEI_TEMPLATE_INTERS_IDS") ? sdkParams.getString("HUAWEI_TEMPLATE_INTERS_IDS") : "");
    }

    public void init(Activity activity) {
        // Must be set before the main activity resumes, because every lifecycle listener compares
        // the incoming activity with this field.
        context = activity;

        SDKPlatform.getInstance().addSDKListener(new ISDKListener() {
            @Override
            public void onInitResult(int status, String desc) {

            }

            @Override
            public void onLoginResult(int status, UserInfo info) {
                // After a status-70 login, the reason moves from -1 to 0 only if the status-90 ad
                // params also arrived. It waits 5 s. The status-90 branch below mirrors this, so
                // whichever of the two arrives second starts the 5 s wait that frees inout.
                if (status == 70) {
                    isServerLoginSuccess = true;
                    new Handler().postDelayed(() -> {
                        if (isGetAdParams && AdControl.getInstance().getInoutReason() == -1) {
                            AdControl.getInstance().setInoutReason(0);
                        }
                    }, 5000);
                }
            }

            @Override
            public void onSwitchAccount(UToken uToken) {

            }

            @Override
            public void onLogout() {

            }

            @Override
            public void onPayResult(int status, String desc) {

            }

            @Override
            public void onRedeemResult(String desc) {

            }

            @Override
            public void onResult(int status, String desc) {
                // The server params are parsed before isGetAdParams is set, so the style and close
                // settings are in place before the reason can become 0.
                if (status == 90) {
                    parseScInfo();
                    parseIcInfo();
                    isGetAdParams = true;
                    if (AdControl.getInstance().getSwitchByAdInstType(AdInstType.NativeInters)) {
                        SpecialNativeIntersAd.getInstance().init(nativeIntersIdList);
                    }
                    if (AdControl.getInstance().getSwitchByAdInstType(AdInstType.FloatIcon)) {
                        ActiveUtils.getInstance().init();
                    }
                    // Example: login at t=0 and params at t=3 s. The check from login at t=5 s
                    // sees params and sets 0; the check from params at t=8 s then finds 0 and does
                    // nothing.
                    new Handler().postDelayed(() -> {
                        if (isServerLoginSuccess && AdControl.getInstance().getInoutReason() == -1) {
                            AdControl.getInstance().setInoutReason(0);
                        }
                    }, 5000);
                }
            }
        });

        // onInitSuccess runs only on a true result.
        initAdSDK((callbackResult) -> { //初始化SDK
            if (callbackResult) {
                onInitSuccess();
            }
        });
    }


    /**
     * The first call adds its listener, sets isInit, initialises HwAds, marks success and notifies
     * every queued listener. A later call finds isInit true and returns early. With the list
     * non-empty and initSDKSuccess already true, its listener is answered at once.
     */
    public void initAdSDK(AdSDKInitListener adSDKInitListener) {
        if (isInit) { //已经初始化了
            if (!adSdkInitListeners.isEmpty()) { //存在监听器
                if (initSDKSuccess) { //广告已初始化完毕
                    adSDKInitListener.onInitResult(true);
                } else {
                    adSdkInitListeners.add(adSDKInitListener);
                }
            }
            return;
        }

        adSdkInitListeners.add(adSDKInitListener);
        isInit = true;
        HwAds.init(ApplicationHolder.getCurrApplication());

        if (testMode) {
            // In test mode, the SDK's own logging is also switched on.
            HiAd.getInstance(ApplicationHolder.getCurrApplication()).initLog(true, 3);
        }

        initSDKSuccess = true;
        for (AdSDKInitListener listener : adSdkInitListeners) {
            listener.onInitResult(true);
        }
    }

    public void addSelfActivityListener() {
        // For status 1001, the ad's instance type is written as inout reason 2, 3 or 4, so the
        // next resume knows which ad the user is returning from. For status 1002, an inout popup
        // is marked finished only when the event's type name matches the type that popup reported.
        SDKAdPlatform.getInstance().addAdListener((status, info) -> {
            if (status == 1001) {
                if (info.getInstType() == AdInstType.Inters) { //插屏广告
                    AdControl.getInstance().setInoutReason(2);
                }
                if (info.getInstType() == AdInstType.Video) { //视频广告
                    AdControl.getInstance().setInoutReason(3);
                }
                if (info.getInstType() == AdInstType.Video2) { //视频广告2
                    AdControl.getInstance().setInoutReason(4);
                }
            } else if (status == 1002) {
                if (isRunInoutHandle && info.getInstType().name().equals(lastInoutPopupAdType)) {
                    isRunInoutHandle = false;
                    // Native and template interstitials set the reason back to 0 here. The other
                    // types set it to 0 in the resume handler.
                    if (info.getInstType() == AdInstType.NativeInters || info.getInstType() == AdInstType.TemplateInters) { //原生插屏/模板插屏
                        AdControl.getInstance().setInoutReason(0);
                    }
                }
            }
        });

        AdControl.getInstance().addActivityOnResumeListener(new ABActivityOnResumeListener() {
            @Override
            public void onResume(Activity activity) {
                if (activity == context) {
                    mainActivityIsStop = false;

                    // While the splash is showing, resume does no inout work. If the splash was
                    // clicked, the user has come back from its landing page, so the splash is torn
                    // down and ended here (252) because no dismiss callback is relied on; the field
                    // is cleared so a late dismiss does not end it twice.
                    if (isShowingSplash) { //开屏广告显示中
                        if (isTrigSplashClick && splashView != null) { //开屏点击了
                            splashView.removeAllViews();
                            splashView.destroyView();
                            AdUtils.destroySelf(splashView);
                            splashView = null;
                            isShowingSplash = false;
                            AdControl.getInstance().sendActivityListener(252, context);
                        }
                        return;
                    }

                    // Dispatch on the reason. After a splash (1) or a video (3), another inout
                    // attempt is made. After an interstitial (2) or video2 (4), the reason resets
                    // with no popup. For 0 or -1, a splash is tried if its switch is on; otherwise
                    // tryDoInout runs and returns at once on -1.
                    int inoutReason = AdControl.getInstance().getInoutReason();
                    if (inoutReason == 1) { //开屏广告
                        tryDoInout();
                    } else if (inoutReason == 2) { //插屏广告
                        AdControl.getInstance().setInoutReason(0);
                    } else if (inoutReason == 3) { //视频广告
                        AdControl.getInstance().setInoutReason(0);
                        tryDoInout();
                    } else if (inoutReason == 4) { //视频广告2
                        AdControl.getInstance().setInoutReason(0);
                    } else {
                        if (AdControl.getInstance().getSwitchByAdInstType(AdInstType.Splash)) {
                            tryShowSplashAd();
                        } else {
                            tryDoInout();
                        }
                    }
                }
            }
        });
        // Pause and stop both mark the activity as stopped. A tryDoInout call between pause and
        // the next resume therefore does nothing.
        AdControl.getInstance().addActivityOnPauseListener(new ABActivityOnPauseListener() {
            @Override
            public void onPause(Activity activity) {
                if (activity == context) {
                    mainActivityIsStop = true;
                }
            }
        });
        AdControl.getInstance().addActivityOnStopListener(new ABActivityOnStopListener() {
            @Override
            public void onStop(Activity activity) {
                if (activity == context) {
                    mainActivityIsStop = true;
                }
            }
        });
    }


    /*
     * 尝试执行切入切出，请注意调用条件
     * */
    public void tryDoInout() {
        // Only -1 blocks here. A reason of 0 still lets the popup run.
        if (AdControl.getInstance().getInoutReason() == -1) { //没有触发切入切出条件
            return;
        }

        if (AdControl.getInstance().isShowIntersOrVideo()) { //是否有展示过插屏或视频
            return;
        }

        if (mainActivityIsStop) { //activity不是处于前台
            return;
        }

        if (isDoInout) { //正在执行切入切出，防止重复执行
            return;
        }

        // The flag is set before the 200 ms post, so several resumes inside that window schedule
        // only one doInoutHandle. It is cleared before the handler runs, so a later resume can
        // schedule again.
        isDoInout = true;
        new Handler().postDelayed(() -> {
            isDoInout = false;
            doInoutHandle();
        }, 200);
    }

    @Override
    public void ejectAd(AdType adType, AdInstType adInstType, boolean isChange, IEjectAdCallback callback) {
        // Every path reports through the callback exactly once; a false result carries a reason
        // string or the instance type name.
        if (!initFlag) {
            callback.onEjectAdResult(false, "ad not init complete");
            return;
        }

        // The Video2 path is gated by the Video switch. It also needs a video2Ad that is loaded
        // and not already showing, and it is always marked as video served as an interstitial.
        if (adType == AdType.Inters && adInstType == AdInstType.Video2) { //激励视频2广告
            if (!AdControl.getInstance().getSwitchByAdInstType(AdInstType.Video)) {
                callback.onEjectAdResult(false, AdInstType.Video2.name());
                return;
            }

            if (video2Ad != null && !video2Ad.isShow && video2Ad.isReady()) {
                AdControl.getInstance().setVideoAsInters(true);
                video2Ad.isVideoAsInters = true;
                // Success is reported before show(), so the inout callback records
                // isRunInoutHandle and the popup type before any show event.
                callback.onEjectAdResult(true, AdInstType.Video2.name()); //弹出成功
                video2Ad.show();
                return;
            }

            callback.onEjectAdResult(false, AdInstType.Video2.name()); //弹出失败
        } else { //插屏广告/视频广告
            // AdControl picks the candidate handlers for this type and instance from
            // allAdHandlers.
            List<AdHandler> adHandlers = AdControl.getInstance().getCanEjectAdList(adType, adInstType, isChange, allAdHandlers);
            if (adHandlers == null || adHandlers.isEmpty()) {
                callback.onEjectAdResult(false, "not exist can eject ad"); //弹出失败
                return;
            }

            boolean isExistShow = false, isExistReady = false;
            List<AdHandler> readyHandlers = new ArrayList<>();
            for (AdHandler handler : adHandlers) {
                if (handler.isShow) { //存在相同类型的广告显示中
                    isExistShow = true;
                }
                if (handler.isReady()) {  //准备成功的广告
                    isExistReady = true;
                    readyHandlers.add(handler);
                }
            }

            // Readiness is checked before the showing state. Example: A showing and ready, B
            // ready. isExistReady passes, but isExistShow rejects the call with "same type ad is
            // showing".
            if (!isExistReady) {
                Log.e("ejectAd, not exist load success ad");
                callback.onEjectAdResult(false, "not exist load success ad"); //弹出失败
                return;
            }
            if (isExistShow) {
                Log.e("ejectAd, same type ad is showing");
                callback.onEjectAdResult(false, "same type ad is showing"); //弹出失败
                return;

            }

            // The first ready handler in AdControl's order is used.
            AdHandler handler = readyHandlers.get(0);
            if (handler == null) {
                Log.e("ejectAd, can show handler is null");
                callback.onEjectAdResult(false, "can show handler is null"); //弹出失败
                return;
            }

            // When a video handler fills an interstitial request, both AdControl and the handler
            // are flagged. Otherwise, both flags are cleared so an earlier value does not carry
            // over.
            if (adType == AdType.Inters && handler.type == AdType.Video) { //使用视频作为插屏
                AdControl.getInstance().setVideoAsInters(true);
                handler.isVideoAsInters = true;
            } else {
                AdControl.getInstance().setVideoAsInters(false);
                handler.isVideoAsInters = false;
            }
            callback.onEjectAdResult(true, handler.instType.name()); //弹出成功
            handler.show();
        }
    }

    /*
     * 触发切入切出的弹窗处理
     * */
    private void doInoutHandle() {
        // The inout switch, an inout already running and the interval limit each stop the popup.
        // Only the interval limit also resets the reason to 0.
        if (!AdControl.getInstance().isOpenInout()) { //没有开切入切出开关
            return;
        }
        if (isRunInoutHandle) {  //处于执行切入切出操作
            Log.d("is run inout handle");
            return;
        }

        if (AdControl.getInstance().isAttainInoutIntervalLimit()) { //达到切入切出间隔时间
            AdControl.getInstance().setInoutReason(0);
            return;
        }

        //弹窗回调
        IEjectAdCallback callback = (isSuccess, adTypeName) -> {
            if (isSuccess) { //成功弹出广告
                lastInoutPopupAdType = adTypeName; //保存切入切出，弹出的广告类型名
                isRunInoutHandle = true;//已经执行切入切出操作
                AdControl.getInstance().setInoutLastRunTime();//更新最后切入切出执行的时间戳
            } else {
                isRunInoutHandle = false;//还没有执行切入切出操作
            }
        };

        Log.d("doInoutHandle " + AdControl.getInstance().getInoutPopupType().name());

        // AdControl's configured popup type picks the instance type. IntersVideo goes through the
        // Video2 path of ejectAd. Any other value records UNKNOWN and shows nothing.
        switch (AdControl.getInstance().getInoutPopupType()) {
            case Inters: //插屏广告
                AdControl.getInstance().setInoutShowAdType(AdInstType.Inters);
                ejectAd(AdType.Inters, AdInstType.Inters, false, callback);
                break;
            case NativeInters: //原生插屏
                AdControl.getInstance().setInoutShowAdType(AdInstType.NativeInters);
                ejectAd(AdType.Inters, AdInstType.NativeInters, false, callback);
                break;
            case TemplateInters: //模板插屏
                AdControl.getInstance().setInoutShowAdType(AdInstType.TemplateInters);
                ejectAd(AdType.Inters, AdInstType.TemplateInters, false, callback);
                break;
            case IntersVideo: //插屏视频广告
                AdControl.getInstance().setInoutShowAdType(AdInstType.Video2);
                ejectAd(AdType.Inters, AdInstType.Video2, false, callback);
                break;
            default: //不弹窗
                AdControl.getInstance().setInoutShowAdType(AdInstType.UNKNOWN);
                isRunInoutHandle = false;
                break;
        }

    }
    //endregion

    //region 变量
    private Activity context;

    //region 开屏广告变量
    private SplashView splashView; //开屏广告view
    /**
     * True from onAdShowed until dismiss or a click followed by a resume. While true, resume does
     * no inout work.
     */
    private boolean isShowingSplash = false; //开屏是否展示中
    /**
     * Set by onAdClick. On the next resume, this tells the resume handler that the user is back
     * from the splash's landing page.
     */
    private boolean isTrigSplashClick = false; //是否触发开屏广告点击


    //endregion

    //region 注册控制状态属性
    private boolean isGetAdParams = false; //是否获取切入切出参数
    private boolean mainActivityIsStop = false; //activity的当前生命周期是否为停止
    //endregion

    //endregion

    //region 开屏广告

    /*
    * 开屏是否展示中
    * */
    public boolean isShowingSplash() {
        return isShowingSplash;
    }

    /**
     * With the splash switch off or no splash ids, the reason is still set to 1 and 252 is sent,
     * so the host goes on and the next resume runs inout.
     */
    public void tryShowSplashAd() {
        if (!getSplashAdSwitch()) { //没开启开屏开关
            AdControl.getInstance().setInoutReason(1);
            AdControl.getInstance().sendActivityListener(252, context);
            return;
        }
        if (splashIdList == null || splashIdList.length == 0) {
            AdControl.getInstance().setInoutReason(1);
            AdControl.getInstance().sendActivityListener(252, context);
            return;
        }

        // The flags are cleared before each attempt, so a click or show from an earlier splash
        // does not affect this one.
        isShowingSplash = false;
        isTrigSplashClick = false;

        // Set before loading, so the resume after the splash ends takes the reason-1 branch and
        // tries inout.
        AdControl.getInstance().setInoutReason(1);
        // The splash layout is laid full screen over the activity's content. The SplashView is
        // then looked up by resource id, so the layout must contain R.id.splash_view.
        View view = LayoutInflater.from(context).inflate(ResourceHelper.getIdentifier(context, "R.layout.splash_layout"), null);
        context.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashView = (SplashView) ResourceHelper.getView(context, "R.id.splash_view");
        splashView.setAdDisplayListener(adDisplayListener);
        // The slogan image follows the orientation reported by AdControl.
        int logoResId = ResourceHelper.getIdentifier(context, AdControl.getInstance().isPortrait() ? "R.drawable.default_slogan" : "R.drawable.default_slogan_landscape");
        splashView.setSloganResId(logoResId);
        AdParam adParam = new AdParam.Builder().build();

        // Only splashIdList[0] is loaded.
        splashView.load(splashIdList[0], 1, adParam, new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                Log.e("splash onAdFailedToLoad");

                // On a failed load the view is torn down and 252 is sent. isShowingSplash stays
                // false because onAdShowed never ran.
                if (splashView != null) {
                    splashView.pauseView();
                    splashView.removeAllViews();
                    AdUtils.destroySelf(splashView);
                    AdControl.getInstance().sendActivityListener(252, context);
                }
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                Log.e("splash onAdLoaded");
            }

            @Override
            public void onAdDismissed() {
                super.onAdDismissed();
                Log.e("splash onAdDismissed");

                // The view is torn down but the field keeps its reference. The resume handler only
                // touches splashView while isShowingSplash is true, and that flag is cleared here.
                if (splashView != null) {
                    splashView.pauseView();
                    splashView.removeAllViews();
                    AdUtils.destroySelf(splashView);

                    isShowingSplash = false;
                    AdControl.getInstance().sendActivityListener(252, context);
                }
            }
        });
    }

    /**
     * Its callbacks set the two splash flags that the resume handler reads.
     */
    private final SplashAdDisplayListener adDisplayListener =new SplashAdDisplayListener() {
        @Override
        public void onAdShowed() {
            Log.i("SplashAdDisplayListener onAdShowed.");
            isShowingSplash = true;
        }

        @Override
        public void onAdClick() {
            Log.i("SplashAdDisplayListener onAdClick.");
            isTrigSplashClick = true;
        }
    };

    //endregion

    //region 注册切入切出属性

    private boolean isServerLoginSuccess = false; //服务器是否登录成功
    protected boolean isDoInout = false;
    private boolean isRunInoutHandle = false; //执行了切入切出操作
    //endregion

    //region 原生插屏自定义属性
    private boolean useStyle2 = false; //使用2号原生插屏
    private boolean priorStyle2 = false; //优先弹出2号原生插屏
    private int otherStyleShowRate = 0; //弹出其他类型原生插屏概率
    private int popupOtherType = 0; //弹出其他类型广告，0插屏1视频
    /**
     * 0 means no cap, because showFirstNativeInters checks the limit only when this is above 0.
     */
    private int nativeIntersMaxTimes = 0; //原生插屏最大弹出次（包含当前两种）
    /**
     * Counted only on the style-2 path. When only style 1 is used, shows are not counted and the
     * cap never triggers.
     */
    private int nativeIntersNowTimes = 0; //原生插屏当前弹出次数

    /**
     * A percentage compared with nextInt(100): 30 gives about a 30% chance, 0 or less never, 100
     * or more always.
     */
    private int nativeIntersCloseRate = 0; //原生插屏关闭概率
    private int nativeIntersCloseBeginTime = 0; //原生插屏关闭起始时间
    private int nativeIntersCloseEndTime = 0; //原生插屏关闭结束时间
    private int nativeIntersCloseMaxTimes = 0; //原生插屏最大关闭次数
    private int nativeIntersCloseNowTimes = 0; //原生插屏当前关闭次数

    private String lastInoutPopupAdType = ""; //最后执行切入切出弹出的广告实例类型名

    /**
     * Set only by rollTwoNativeInters and never cleared in this class. After one successful roll,
     * every later show treats a second ad as possible.
     */
    private boolean isExistTwoNativeInters = false; //是否存在二个原生插屏
    /**
     * True while the first of a possible pair is on screen. trigStatusChange uses it to hold back
     * the close and turn the hide into showing the second ad.
     */
    private boolean isShowingFirstNativeInters = false; //是否显示第一个原生插屏
    /**
     * Records which style went first, so showSecondNativeInters and isSecondNativeIntersFlag pick
     * the other one.
     */
    private boolean firstIsStyle1 = true; //优先弹出是否为样式1的插屏

    private boolean isDisableNativeIntersLoad = false; //原生插屏不再加载

    public interface AdSDKInitListener {
        void onInitResult(boolean success);
    }



    /**
     * Becomes true once the style-2 show cap is reached and stays true.
     */
    public boolean isDisableNativeIntersLoad() {
        return isDisableNativeIntersLoad;
    }

    /**
     * Example: with a cap of 3 and 3 shows already made, native loading is disabled and the
     * failure is reported. Then an interstitial (popupOtherType 0) or a video is shown if ready.
     * Without style 2, only style 1 is tried. With style 2, a pair is rolled first. The preferred
     * style is shown as the first ad, and the other style is tried alone only if a pair was
     * rolled.
     */
    public void showFirstNativeInters() {
        Log.d("nativeIntersNowTimes:" + nativeIntersNowTimes + ";nativeIntersMaxTimes:" + nativeIntersMaxTimes);

        if (nativeIntersMaxTimes > 0 && nativeIntersNowTimes >= nativeIntersMaxTimes) { //达到限制的次数
            isDisableNativeIntersLoad = true;
            trigStatusChange("onShow", false, "max times"); //触发原生插屏状态

            if (popupOtherType == 0) { //插屏
                if (getTargetAdFlag(AdInstType.Inters)) {
                    showTargetAd(AdInstType.Inters);
                }
            } else { //视频
                if (getTargetAdFlag(AdInstType.Video)) {
                    showTargetAd(AdInstType.Video);
                }
            }
            return;
        }

        if (!useStyle2) { //使用1号原生插屏
            //region 1号原生插屏弹出逻辑
            if (SpecialNativeIntersAd.getInstance().getFlag()) {
                SpecialNativeIntersAd.getInstance().doShow();
            } else {
                trigStatusChange("onShow", false, "not ready"); //触发原生插屏状态
            }
            //endregion
        } else { //使用二号原生插屏
            rollTwoNativeInters();

            if (priorStyle2) { //优先展示2号
                if (SpecialNativeInters2Ad.getInstance().getFlag()) {
                    nativeIntersNowTimes++;//原生插屏计数
                    isShowingFirstNativeInters = true;

                    firstIsStyle1 = false;
                    SpecialNativeInters2Ad.getInstance().doShow();
                } else {
                    if (isExistTwoNativeInters) {
                        if (SpecialNativeIntersAd.getInstance().getFlag()) {
                            nativeIntersNowTimes++;//原生插屏计数
                            // A fallback show counts as the second ad, so its close and hide are
                            // reported directly.
                            isShowingFirstNativeInters = false;
                            SpecialNativeIntersAd.getInstance().doShow();
                            return;
                        } else {
                            trigStatusChange("onShow", false, "not ready 2 & 1"); //触发原生插屏状态
                        }
                    } else {
                        trigStatusChange("onShow", false, "not ready 2 & not show 1"); //触发原生插屏状态
                    }
                }
                return;
            }

            //展示1号
            if (SpecialNativeIntersAd.getInstance().getFlag()) {
                nativeIntersNowTimes++;//原生插屏计数
                isShowingFirstNativeInters = true;

                firstIsStyle1 = true;
                SpecialNativeIntersAd.getInstance().doShow();
            } else {
                if (isExistTwoNativeInters) {
                    if (SpecialNativeInters2Ad.getInstance().getFlag()) {
                        nativeIntersNowTimes++;//原生插屏计数
                        isShowingFirstNativeInters = false;
                        SpecialNativeInters2Ad.getInstance().doShow();
                        return;
                    } else {
                        trigStatusChange("onShow", false, "not ready 1 & 2"); //触发原生插屏状态
                    }
                } else {
                    trigStatusChange("onShow", false, "not ready 1 & not show 2"); //触发原生插屏状态
                }
            }
        }
    }

    /**
     * Shows the style opposite to the first ad. isShowingFirstNativeInters becomes false, so the
     * close and hide of this second ad reach the outer listener.
     */
    public void showSecondNativeInters() {
        if (firstIsStyle1) { //第一个为样式1，第二个展示样式2
            if (SpecialNativeInters2Ad.getInstance().getFlag()) {
                isShowingFirstNativeInters = false;
                SpecialNativeInters2Ad.getInstance().doShow();
            } else {
                trigStatusChange("onHide", false, "not ready 2"); //触发原生插屏状态
            }
        } else {
            if (SpecialNativeIntersAd.getInstance().getFlag()) {
                isShowingFirstNativeInters = false;
                SpecialNativeIntersAd.getInstance().doShow();
            } else {
                trigStatusChange("onHide", false, "not ready 1"); //触发原生插屏状态
            }
        }
    }

    public void trigStatusChange(String action, boolean isSuccess, String msg) {
        // While the first of two ads is on screen and the second is ready to follow, its close is
        // swallowed, so the outer listener sees only one close for the pair.
        if (action.equals("onClose")) {
            if (isExistTwoNativeInters && isShowingFirstNativeInters && isSecondNativeIntersFlag()) {
                return;
            }
        }

        if (action.equals("onHide")) { //隐藏的回调
            Log.e("isExistTwoNativeInters:" + isExistTwoNativeInters);
            Log.e("isShowingFirstNativeInters:" + isShowingFirstNativeInters);

            // Hiding the first of a pair shows the second when it is ready. If it is not ready,
            // the hide falls through and is reported as usual, like the close before it.
            if (isExistTwoNativeInters && isShowingFirstNativeInters) { //存在两个原生插屏,且正在展示的第一个广告
                if (isSecondNativeIntersFlag()) {//第二个存在
                    showSecondNativeInters();
                    return;
                }
            }
        }

        // Actions not held back above reach nativeIntersAd unchanged.
        nativeIntersAd.externalCall(action, isSuccess, msg);
    }

    /**
     * Readiness of the style that would follow the first ad, chosen from firstIsStyle1.
     */
    private boolean isSecondNativeIntersFlag() {
        if (firstIsStyle1) {
            return SpecialNativeInters2Ad.getInstance().getFlag();
        } else {
            return SpecialNativeIntersAd.getInstance().getFlag();
        }
    }

    /**
     * Example: with otherStyleShowRate 25, draws 0–24 succeed, about 25% of calls. With 0 it never
     * succeeds. A failed roll leaves an earlier true value in place.
     */
    private void rollTwoNativeInters() {
        if (new Random().nextInt(100) < otherStyleShowRate) {
            isExistTwoNativeInters = true;
        }
    }

    /**
     * The close cap is checked first, then the rate. Example: rate 40, two closes recorded and a
     * max of 2 give false without drawing. The count only grows through
     * recordNativeIntersCloseTimes.
     */
    public boolean isCanClose() {
        if (nativeIntersCloseMaxTimes > 0 && nativeIntersCloseNowTimes >= nativeIntersCloseMaxTimes) { //超过了关闭次数限制
            return false;
        }
        if (nativeIntersCloseRate <= 0) { //没有关闭率概率
            return false;
        }
        return new Random().nextInt(100) < nativeIntersCloseRate;
    }

    /**
     * An end of 0 means no delay. If begin is not below end, begin is returned. Otherwise the
     * value is uniform in [begin, end); for example, begin 1000 and end 3000 give 1000 to 2999.
     */
    public long getDelayCloseTime() {
        if (nativeIntersCloseEndTime == 0) {
            return 0;
        }
        if (nativeIntersCloseBeginTime >= nativeIntersCloseEndTime) {
            return nativeIntersCloseBeginTime;
        }
        return new Random().nextInt(nativeIntersCloseEndTime - nativeIntersCloseBeginTime) + nativeIntersCloseBeginTime;
    }

    public void recordNativeIntersCloseTimes() {
        nativeIntersCloseNowTimes++;
    }
    //endregion

    //region 服务器参数处理
    private void parseScInfo() {
        // scInfo is a JSON array. Only the entry whose t equals FConstant.DD_IT is used. Absent
        // keys read as 0 through optInt, which turns off the close rate, the delay and the close
        // cap.
        String scInfo = AdControl.getInstance().getScInfo();
        Log.e("parseScInfo：" + scInfo);
        if (TextUtils.isEmpty(scInfo)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(scInfo);
            Log.d("jsonArray:" + jsonArray.toString());

            if (jsonArray.length() == 0) {
                return;
            }
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                String typeName = obj.optString("t");
                if (typeName.equals(FConstant.DD_IT)) { //原生插屏
                    // An entry of that type with s false ends parsing, so any later entries are
                    // not read.
                    if (!obj.optBoolean("s")) { //没开开关
                        return;
                    }
                    nativeIntersCloseRate = obj.optInt("utr"); //原生插屏 弹窗关闭率
                    nativeIntersCloseBeginTime = obj.optInt("dcs"); //点击跳过开始时间
                    nativeIntersCloseEndTime = obj.optInt("dce"); //点击跳过结束时间
                    nativeIntersCloseMaxTimes = obj.optInt("tmq"); //原生插屏弹窗最大关闭次（包含当前两种）
                }
            }
        } catch (JSONException e) {
            // A malformed string is rethrown unchecked and escapes the status-90 callback. In that
            // case the following steps, including setting isGetAdParams, do not run.
            throw new RuntimeException(e);
        }


    }

    private void parseIcInfo() {
        JSONObject icInfo = AdControl.getInstance().getIcInfo();
        if (icInfo == null) {
            return;
        }
        // The object is serialised and parsed again, so the values read below come from a separate
        // JSONObject.
        String icInfoStr = icInfo.toString();
        if (TextUtils.isEmpty(icInfoStr)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(icInfoStr);
            Log.i("parseIcInfo: " + jsonObject.toString());
            boolean nativeIntersStyle2 = jsonObject.optBoolean(FConstant.PM_FS); //样式
            // Only when FConstant.PM_FS is true is the style-2 ad initialised and its settings
            // read. priorStyle2 is true only for the value 1; missing ints read as 0.
            if (nativeIntersStyle2) { //使用二号样式
                useStyle2 = true;
                SpecialNativeInters2Ad.getInstance().init(nativeIntersIdList);

                priorStyle2 = jsonObject.optInt(FConstant.PM_FBTM) == 1;
                otherStyleShowRate = jsonObject.optInt(FConstant.PM_FRT);
                popupOtherType = jsonObject.optInt(FConstant.PM_FITM);
                nativeIntersMaxTimes = jsonObject.optInt("floatBannerMc");
            }
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    //endregion

    //region 生成广告实例
    @Override
    protected AdHandler genAd(AdInstType instType) {
        // Instance types not listed here, such as Splash, get no handler and return null.
        switch (instType) {
            case Inters:
                return new IntersAd();
            case NativeInters:
                return new NativeIntersAd();
            case TemplateInters:
                return new NativeTemplateIntersAd();
            case Video:
                return new VideoAd();
            case Video2:
                return new Video2Ad();
            case Banner:
                return new BannerAd();
            case NativeBanner:
                return new NativeBannerAd();
            case FloatBanner:
                return new FloatBannerAd();
        }
        return null;
    }


    //endregion

    //region 功能辅助方法

    public String[] getSplashIdList() {
        return splashIdList;
    }

    /**
     * 主动停止/恢复状态
     */
    private boolean isStop = false;

    /**
     * The flag is only stored and returned; nothing in this class reads it.
     */
    public void setStop(boolean stop) {
        isStop = stop;
    }

    public boolean isStop() {
        return isStop;
    }
    //endregion

    //region 视频广告处理
    @Override
    protected void doPopupPostProcessing() {
        // The base post-processing runs first, then the close time is stamped for
        // lastVideoAttainInterval.
        super.doPopupPostProcessing();
        recordLastVideoCloseTimestamp();
    }

    /**
     * 记录上一次视频关闭时间
     */
    public void recordLastVideoCloseTimestamp() {
        lastVideoCloseTimestamp = System.currentTimeMillis();
    }

    /**
     * 上次视频关闭时间是否达到间隔
     */
    public boolean lastVideoAttainInterval() {
        // Example: a close at t ms makes this true only after t+20000, that is, more than 20 s
        // later.
        return System.currentTimeMillis() - lastVideoCloseTimestamp > 20000;
    }
    //endregion
}
