/*
 * Ad slot that rotates through ad ids, reloads on its own once a second, and turns ad-network
 * callbacks into platform result codes. init starts a CountDownTimer that calls secondTick each
 * second; after a failed load, secondTick starts a new one once reloadIntervalTime has passed, and
 * it stops after loadFailMaxTimes consecutive failures. show goes through the listener and then
 * doShow, and the network answers through externalCall. onShow, onHide and the other callbacks
 * update the flags, the visible instance of each type kept in AdControlV2, and the shared
 * adParams. A show callback counts only when show, or onLoad acting on a queued banner show, has
 * set tryShow first.
 */
package com.lt.sdk.base.plugin.ad;

import android.os.CountDownTimer;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.control.AdControlV2;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdLoadState;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdShowSource;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.stat.StatManager;
import com.lt.sdk.base.plugin.umg.UmengManager;
import com.lt.sdk.base.pub.SDKAdPlatform;

public class AdHandlerV2 {
    public interface AdHandlerListener {
        boolean show(AdHandlerV2 sender);
        void hide(AdHandlerV2 sender);
        void onShow(AdHandlerV2 sender, boolean suc);
        void onHide(AdHandlerV2 sender);
    }

    public AdType type; // 广告类型
    public AdInstType instType; // 广告实例类型
    public String currentAdId; // 当前adId
    protected String[] idList; // 广告id
    protected int idIndex; // 当前广告id下标
    public AdLoadState loadState = AdLoadState.UNLOAD; // 加载状态
    protected int loadFailTimes = 0; // 连续加载失败次数
    /**
     * Set in init to twice the id count (6 for three ids), so each id gets two tries before
     * automatic loading stops.
     */
    protected int loadFailMaxTimes = 0; // 最大连续加载失败次数
    protected long lastLoadStartTime = 0; // 上次开始加载时间
    protected long lastLoadEndTime = 0; // 上次加载完成时间
    /**
     * After a load ends, secondTick waits about this long before starting another.
     */
    protected long reloadIntervalTime = 3000; // 重载延迟时间
    protected long lastTryShowTime = 0; // 上次开始显示时间
    protected long lastOnShowTime = 0; // 上次收到show回调时间
    public boolean isShowing = false; // 已经实际显示了
    public boolean tryShow = false;   // 标记已经开始请求显示
    public boolean ready2show = false; //待显示状态标记
    public AdShowSource adShowSource = AdShowSource.CALL; // 显示来源
    protected long lastTryHideTime = 0; // 尝试隐藏时间
    protected long lastHideTime = 0; // 上次隐藏时间
    public boolean isVideoAsInters = false; // 视频伪插屏
    public boolean isIntersAsVideo = false; // 插屏伪视频
    public boolean isReward = false; // 奖励标记
    public double ecpm = 0; // ecpm
    public double revenue = 0; // 收益

    public AdParams adParams = new AdParams();

    /**
     * When false, load skips the network and reports an immediate success.
     */
    protected boolean isPreload = true; // 是否预加载
    public boolean isShowTrigInout = false; // 是否 显示触发 内参
    public boolean isClickTrigInout = false; // 是否 点击触发 内参
    public boolean isBanSc = false; // 禁用Umeng上报
    public boolean isBanIc = false; // 禁用Stat上报
    public boolean isBanOnHide = false; // 禁用onHide

    protected AdHandlerListener listener;

    /**
     * Only banners may queue a show while loading; init turns this on for Banner alone.
     */
    protected boolean allowReady2show = false; //是否允许标记待显示状态

    public void init(AdType type, AdInstType instType, String[] idList) {
        this.type = type;
        this.instType = instType;
        this.idList = idList;
        this.loadFailMaxTimes = idList.length * 2;
        if (type == AdType.Banner) {
            this.allowReady2show = true;
        }
        doInit();

        // The timer fires onTick every 1000 ms for 100000000 ms, about 27.8 hours, and each tick
        // calls secondTick. onFinish does nothing, so the ticks end there.
        new AdHandlerSecondTickCounter(100000000, 1000).start();

    }

    public void setListener(AdHandlerListener listener) {
        this.listener = listener;
    }

    public void setIdList(String[] idList) {
        // Resetting the index restarts the rotation at the first id.
        this.idList = idList;
        this.idIndex = 0;
    }

    protected void logD(String log) {
        Log.d("[" + this.type + "] [" + this.instType + "] " + log);
    }

    protected void logI(String log) {
        Log.i("[" + this.type + "] [" + this.instType + "] " + log);
    }

    protected void logE(String log) {
        Log.e("[" + this.type + "] [" + this.instType + "] " + log);
    }

    /**
     * Resets the per-event fields of the single adParams and adds the show source; the ad id set
     * by load is kept.
     */
    protected AdParams genAdParams() {
        adParams.setType(type)
                .setInstType(instType)
                .setReady(false)
                .setAdLoadTime(0)
                .setReward(false)
                .setErrorMsg("")
                .setVideoAsInters(false)
                .setIntersAsVideo(false)
                .setAdShowSource(adShowSource);
        return adParams;
    }

    /**
     * 按顺序轮换广告id进行加载，连续失败达到上限后停止
     */
    public void load() {
        // Loading starts only from UNLOAD and only below the failure limit, so tick and secondTick
        // can both call this without starting a second load.
        if (loadState != AdLoadState.UNLOAD) {
            return;
        }
        if (loadFailTimes >= loadFailMaxTimes) {
            return;
        }
        if (!isPreload) {
            // onLoad runs at once here, leaving loadState LOADED and sending 1007 without any call
            // to doLoad.
            onLoad(true, "is not pre load");
            return;
        }
        loadState = AdLoadState.LOADING;
        // With ids [a, b, c] and idIndex 3, the index wraps so c is followed by a, and idIndex
        // then moves to 1.
        if (idIndex >= idList.length) {
            idIndex = 0;
        }
        currentAdId = idList[idIndex];
        logD("load:" + idIndex + " : " + currentAdId);
        adParams.setAdId(currentAdId);
        this.lastLoadStartTime = System.currentTimeMillis();
        doLoad(currentAdId);
        idIndex++;
    }

    protected void onLoad(boolean isSuccess, String stringParam) {
        logD("onLoad:" + isSuccess + ":" + (stringParam != null ? stringParam : ""));
        // lastLoadEndTime is set on both outcomes; secondTick measures the reload delay from it.
        this.lastLoadEndTime = System.currentTimeMillis();
        if (isSuccess) {
            loadFailTimes = 0;
            loadState = AdLoadState.LOADED;
            // A queued banner show goes ahead once loaded, and tryShow is set so onShow accepts
            // the callback that follows.
            if (ready2show) {
                this.tryShow = true;
                doShow();
            }
        } else {
            loadFailTimes++;
            loadState = AdLoadState.UNLOAD;
        }
        // This report sends adParams as load and earlier events left it, without a genAdParams
        // reset; 1007 marks success and 1005 failure.
        SDKAdPlatform.getInstance().onResult(isSuccess ? 1007 : 1005, adParams);
    }

    /**
     * 监听器允许后才显示，未加载完成时按需标记待显示
     */
    public void show() {
        // 已经显示
        if(isShowing){
            return;
        }
        // 已经尝试显示
        if(tryShow){
            return;
        }
        // 已经标记待显示
        if(ready2show){
            return;
        }

        // The listener may veto the show, and then no flag changes.
        if (!listener.show(this)) {
            return;
        }

        logD("show: " + loadState);

        // 未就绪，设置待显示状态
        if (loadState != AdLoadState.LOADED) {
            // Other types drop the request when not loaded, so the caller must ask again later.
            if(allowReady2show){
                ready2show = true;
            }
            return;
        }

        this.tryShow = true;
        // lastTryShowTime records when the show request was sent.
        this.lastTryShowTime = System.currentTimeMillis();

        doShow();
    }

    protected void onShow(boolean isSuccess, String stringParam) {
        // Only a requested show is reported, and once: isShowing is set below on success.
        if (!tryShow) {
            return; // 未请求显示
        }
        if (isShowing) {
            return; // 已经处于显示状态
        }
        logD("onShow: " + isSuccess + " : " + (stringParam != null ? stringParam : ""));

        // Clearing tryShow and ready2show ends the pending request, whatever the outcome.
        tryShow = false;
        ready2show = false;
        lastOnShowTime = System.currentTimeMillis();

        if (isSuccess) {
            isShowing = true;
            switch (type) {
                case Banner:
                    AdControlV2.getInstance().setIsShowBannerInst(this);
                    break;
                case Inters:
                    AdControlV2.getInstance().setIsShowIntersInst(this);
                    break;
                case Video:
                    AdControlV2.getInstance().setIsShowVideoInst(this);
                    break;
            }
        } else {
            // A failed show sends the ad back to UNLOAD, so secondTick loads a new one after
            // reloadIntervalTime.
            loadState = AdLoadState.UNLOAD;
        }

        this.listener.onShow(this, isSuccess);
        // Success is reported with 1001 and failure with 1009.
        SDKAdPlatform.getInstance().onResult(isSuccess ? 1001 : 1009, genAdParams().setErrorMsg(stringParam));
    }

    /**
     * 获取下一个id
     */
    protected String getNextAdId() {
        // Shares idIndex with load, so an id taken here is skipped by the next load.
        if (idIndex >= idList.length) {
            idIndex = 0;
        }
        logD("getNextAdId: " + idIndex + ":" + idList[idIndex]);
        return idList[idIndex++];
    }

    public boolean isReady() {
        // Reading readiness also clears the failure count, which lets tick and secondTick resume
        // after hitting the limit.
        loadFailTimes = 0;
        return loadState == AdLoadState.LOADED;
    }

    public void hide() {
        // Only an ad actually on screen is hidden; a banner also reports its hide time to
        // AdControlV2.
        if (!isShowing) {
            return;
        }
        this.lastHideTime = System.currentTimeMillis();
        if (type == AdType.Banner) {
            AdControlV2.getInstance().setBannerLastHideTime(lastHideTime);
        }
        doHide();
    }

    public void tick() {
        if (loadState != AdLoadState.UNLOAD) {
            doTick();
            return;
        }
        // This is the same limit as loadFailMaxTimes: at twice the id count, tick only runs
        // doTick.
        if (loadFailTimes >= idList.length * 2) {
            doTick();
            return;
        }
        load();
    }

    public void secondTick() {
        // 检测重加载
        if (loadState == AdLoadState.UNLOAD) {
            if (loadFailTimes < loadFailMaxTimes) {
                long now = System.currentTimeMillis();
                // The 100 ms slack absorbs timer jitter. With reloadIntervalTime at 3000, a
                // failure at 0 ms is retried on the first tick at or after 2900 ms, instead of
                // waiting for the tick near 4000 ms.
                if (now - lastLoadEndTime >= reloadIntervalTime - 100) {
                    load();
                }
            }
        }

        // doSecondTick runs every second, whatever the load state.
        doSecondTick();
    }

    protected void doInit() {}

    protected void doLoad(String adId) {}

    protected void doShow() {}

    protected void doHide() {}

    protected void doTick() {}

    protected void doSecondTick() {}

    public void externalCall(String function, boolean isSuccess, String stringParam) {
        // Routes network callbacks by name; names not listed are ignored.
        switch (function) {
            case "onLoad":
                onLoad(isSuccess, stringParam);
                break;
            case "onClick":
                onClick();
                break;
            case "onReward":
                onReward(isSuccess);
                break;
            case "onClose":
                onClose();
                break;
            case "hide":
                hide();
                break;
            case "onShow":
                onShow(isSuccess, stringParam);
                break;
        }
    }

    protected void onHide() {
        // Only a displayed ad triggers hide handling, and loadState is left unchanged here.
        if (!isShowing) {
            return;
        }
        ready2show = false;
        this.isShowing = false;
        this.listener.onHide(this);
        // Clears the visible-instance entry that onShow set in AdControlV2.
        switch (type) {
            case Banner:
                AdControlV2.getInstance().setIsShowBannerInst(null);
                break;
            case Inters:
                AdControlV2.getInstance().setIsShowIntersInst(null);
                break;
            case Video:
                AdControlV2.getInstance().setIsShowVideoInst(null);
                break;
        }

        // The hide report carries isVideoAsInters before the flag is reset; isBanOnHide suppresses
        // only this report.
        genAdParams().setVideoAsInters(isVideoAsInters);
        if (!isBanOnHide) {
            SDKAdPlatform.getInstance().onResult(1002, adParams);
        }

        isVideoAsInters = false;
        // An interstitial standing in for a video is rewarded here. adParams is rewritten as a
        // rewarded Video and sent with 1004, and clearing the flag afterwards makes this fire only
        // once.
        if (isIntersAsVideo) {
            adParams.setType(AdType.Video)
                    .setInstType(AdInstType.Video)
                    .setIntersAsVideo(isIntersAsVideo)
                    .setReward(true)
                    .setErrorMsg("插屏作为视频，回调奖励");
            SDKAdPlatform.getInstance().onResult(1004, adParams);
            isIntersAsVideo = false;
        }
    }

    public void onClick() {
        logD("onClick");
        // Reporting uses the attribution and ic flags of AdControl, not AdControlV2.
        if (!isBanSc) {
            if (AdControl.getInstance().isAttributionBuyUser()) {
                UmengManager.getInstance().report(type.getAdType(), "onClick");
            }
        }
        if (!isBanIc && AdControl.getInstance().isIc() && AdControl.getInstance().isAttributionBuyUser()) {
            StatManager.getInstance().report(type.getAdType(), "onClick");
        }
        SDKAdPlatform.getInstance().onResult(1003, genAdParams());
    }

    public void onClose() {
        logD("onClose");

        // Banners record their close count and close time, and interstitials record a hide time.
        // Videos record a video hide time, plus an interstitial hide time when played as an
        // interstitial.
        switch (type) {
            case Banner:
                AdControl.getInstance().bannerCloseTimesIncrement();
                AdControl.getInstance().setBannerLastBeCloseTime(System.currentTimeMillis());
                break;
            case Inters:
                AdControl.getInstance().setIntersLastHideTime();
                break;
            case Video:
                if (isVideoAsInters) {
                    AdControl.getInstance().setIntersLastHideTime();
                }
                AdControl.getInstance().setVideoLastHideTime();
                break;
            default:
                break;
        }
        SDKAdPlatform.getInstance().onResult(1010, genAdParams());
    }

    public void onReward(boolean isReward) {
        logD("onReward:" + isReward + " isVideoAsInters:" + isVideoAsInters + " isIntersAsVideo:" + isIntersAsVideo);
        // A video standing in for an interstitial gives no reward.
        if (isVideoAsInters) {
            return;
        }
        genAdParams().setReward(isReward);
        SDKAdPlatform.getInstance().onResult(1004, adParams);
    }


    /**
     * Timer whose only job is to drive secondTick; init creates and starts it.
     */
    class AdHandlerSecondTickCounter extends CountDownTimer {

        public AdHandlerSecondTickCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            secondTick();
        }

        @Override
        public void onFinish() {}
    }
}
