/*
 * Base for an ad plugin. A subclass fills the id arrays and supplies genAd. onInitSuccess then
 * builds one AdHandler for each kind that has ids and starts a main-thread loop that ticks every
 * handler once a second. The class is also each handler's listener, so handlers report show and
 * hide back here, and the close of an Inters or Video handler runs doPopupPostProcessing.
 * getTargetAdFlag and showTargetAd look handlers up by AdInstType in allAdHandlers, which holds
 * only what addAd put there.
 */
package com.lt.sdk.base.plugin.ad;

import android.os.Handler;
import android.os.Looper;

import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.listener.IEjectAdCallback;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 广告插件的基类：按id生成各类广告实例并每秒tick，同时作为实例的AdHandlerListener
 */
public abstract class AdCtrl implements AdHandler.AdHandlerListener {
    protected boolean isSupportCustomInout = false;
    protected boolean isDisableIntersDelay = false;
    protected boolean limitInout = false;
    protected boolean initFlag = false; // 广告实例已生成

    protected String[] bannerIdList;
    protected String[] intersIdList;
    protected String[] videoIdList;
    protected String[] video2IdList;
    protected String[] nativeIntersIdList;
    protected String[] specialNativeIntersIdList;
    protected String[] specialNativeInters2IdList;
    protected String[] nativeBannerIdList;
    protected String[] floatBannerIdList;
    protected String[] templateIntersIdList;

    /**
     * Filled only by addAd, in the order onInitSuccess calls it; the tick loop and findAd both
     * walk it in that order.
     */
    protected List<AdHandler> allAdHandlers = new ArrayList<>();
    /**
     * Direct references to the Video2 and NativeInters handlers, set by addAd only when those
     * kinds have ids; otherwise they stay null.
     */
    protected AdHandler video2Ad;
    protected AdHandler nativeIntersAd;

    public abstract void ejectAd(AdType adType, AdInstType adInstType, boolean isChange, IEjectAdCallback callback);

    protected abstract AdHandler genAd(AdInstType instType);

    /**
     * 拆分逗号分隔的id，去掉空id并打乱顺序
     */
    protected String[] splitAndConfuseIds(String ids) {
        // Example: " a, ,b" splits into " a", " " and "b". The blank entry is dropped, the other
        // two are kept trimmed as "a" and "b", and they are returned in random order. An empty
        // string gives an empty array.
        List<String> list = new ArrayList<>();
        for (String id : ids.split(",")) {
            if (!id.trim().isEmpty()) {
                list.add(id.trim());
            }
        }
        Collections.shuffle(list);
        return list.toArray(new String[0]);
    }

    /**
     * 广告SDK初始化成功：有id的广告类型各生成一个实例，主线程每秒tick一次
     */
    public void onInitSuccess() {
        addAd(AdType.Inters, AdInstType.Inters, intersIdList);
        addAd(AdType.Inters, AdInstType.NativeInters, nativeIntersIdList);
        addAd(AdType.Inters, AdInstType.TemplateInters, templateIntersIdList);
        addAd(AdType.Video, AdInstType.Video, videoIdList);
        addAd(AdType.Video, AdInstType.Video2, video2IdList);
        addAd(AdType.Banner, AdInstType.Banner, bannerIdList);
        addAd(AdType.Banner, AdInstType.NativeBanner, nativeBannerIdList);
        addAd(AdType.Banner, AdInstType.FloatBanner, floatBannerIdList);

        // The runnable reposts itself after each pass, so ticking goes on for the life of the
        // process. The first pass runs when the main looper next reaches it, not inside this call.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (AdHandler adHandler : allAdHandlers) {
                    adHandler.tick();
                }
                handler.postDelayed(this, 1000);
            }
        });
        // Set only after every handler is added and the tick loop is posted.
        initFlag = true;
    }

    private void addAd(AdType type, AdInstType instType, String[] ids) {
        // A kind with no ids gets no handler, so findAd returns null for it and getTargetAdFlag
        // reports false.
        if (ids == null || ids.length == 0) {
            return;
        }
        AdHandler handler = genAd(instType);
        if (handler == null) {
            return;
        }
        handler.init(type, instType, ids);
        handler.setListener(this);
        allAdHandlers.add(handler);
        if (instType == AdInstType.Video2) {
            video2Ad = handler;
        } else if (instType == AdInstType.NativeInters) {
            nativeIntersAd = handler;
        }
    }

    /**
     * Returns the first handler of the kind; each onInitSuccess call adds at most one per kind.
     */
    private AdHandler findAd(AdInstType instType) {
        for (AdHandler handler : allAdHandlers) {
            if (handler.instType == instType) {
                return handler;
            }
        }
        return null;
    }

    public boolean getSplashAdSwitch() {
        return AdControl.getInstance().getSwitchByAdInstType(AdInstType.Splash);
    }

    /**
     * 该类型的广告实例已就绪
     */
    public boolean getTargetAdFlag(AdInstType instType) {
        AdHandler handler = findAd(instType);
        return handler != null && handler.isReady();
    }

    public void showTargetAd(AdInstType instType) {
        AdHandler handler = findAd(instType);
        if (handler != null) {
            handler.show();
        }
    }

    /**
     * 插屏或视频关闭后的处理，由插件扩展
     */
    protected void doPopupPostProcessing() {}

    @Override
    public boolean show(AdHandler sender) {
        return true;
    }

    @Override
    public void hide(AdHandler sender) {
        sender.hide();
    }

    @Override
    public void onShow(AdHandler sender, boolean suc) {}

    @Override
    public void onHide(AdHandler sender) {
        if (sender.type == AdType.Inters || sender.type == AdType.Video) {
            doPopupPostProcessing();
        }
    }
}
