/*
 * Base ad slot that rotates through a list of ad ids, tracks load and show state, and turns
 * ad-network callbacks into platform result codes and analytics reports. Subclasses supply doInit,
 * doLoad, doShow, doHide and doTick. The SDK side drives the slot through load, show, hide and
 * tick, and the network answers through externalCall, which routes each callback by name. A
 * listener must be set before show, onShow or onHide run, because each of them calls it. State
 * shared across slots, such as the visible instance of each type, is pushed into the AdControl
 * singleton, and a single AdParams object is reused for every report.
 */
package com.lt.sdk.base.plugin.ad;

import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdLoadState;
import com.lt.sdk.base.model.AdParams;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.stat.StatManager;
import com.lt.sdk.base.plugin.umg.UmengManager;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;

public class AdHandler {
    public interface AdHandlerListener {
        boolean show(AdHandler sender);
        void hide(AdHandler sender);
        void onShow(AdHandler sender, boolean suc);
        void onHide(AdHandler sender);
    }

    public AdType type;
    public AdInstType instType;
    public boolean isShow = false;   // 标记请求显示，非真正显示
    public boolean ready2show = false; //待显示状态
    public boolean tryShow = false; // 标记已经开始请求显示，用于延迟显示的清除

    protected AdHandlerListener listener;
    protected boolean sucShow = false;  // 已经成功显示
    /**
     * Reset to 0 by a successful load, by show and by isReady; tick stops starting loads once it
     * reaches twice the id count.
     */
    protected int loadFailTimes = 0; // 连续加载失败次数
    protected long lastShowTime = 0;
    protected long lastHideTime = 0;
    private long recordShowTime = 0;
    protected long recordShowTimeSpace = 0;

    protected int doLoadIntervalTime = 3000;
    protected long lastDoLoadTime = 0; // 最后一次加载时间
    private long loadStartTime = 0;// 开始加载时间
    protected String[] idList; // 广告id
    /**
     * Index of the next id to load, not the one in use: load and getNextAdId read it and then
     * advance it, wrapping to 0 past the end.
     */
    protected int idIndex; // 当前广告id下标
    public int bannerShowPos = 0; //横幅显示位置
    public double floatIconRationX = 0;
    public double floatIconRationY = 0;
    public String sceneId = "";
    public int source = 0; // 显示来源

    public AdLoadState loadState = AdLoadState.UNLOAD;
    public AdParams adParams = new AdParams();
    public boolean isReward = false;

    public double ecpm = 0;

    public boolean banSc = false; // 禁用Umeng上报
    protected boolean banIc = false; // 禁用Stat上报
    public boolean banOnHide = false; // 禁用onHide
    protected boolean banOnClose = false; // 禁用onClose

    protected boolean banOnReward = false; // 禁用onReward
    public boolean isVideoAsInters = false;
    public boolean isIntersAsVideo = false;

    /**
     * idList must be non-empty before load or tick run, since both index into it; doInit runs
     * last, so subclasses see type, instType and idList already set.
     */
    public void init(AdType type, AdInstType instType, String[] idList) {
        this.type = type;
        this.instType = instType;
        this.idList = idList;
        doInit();
    }

    public void setListener(AdHandlerListener listener) {
        this.listener = listener;
    }

    /**
     * Resetting the index makes the next load use the first id of the new list.
     */
    public void setIdList(String[] idList) {
        this.idList = idList;
        this.idIndex = 0;
    }

    protected void logD(String log) {
        Log.d("[" + instType + "] " + log);
    }

    /**
     * Resets the per-event fields of the shared adParams and returns that same object, so each
     * report starts with ready false, no reward and an empty error. The ad id set by load is left
     * untouched and carries into every later report.
     */
    protected AdParams genAdParams() {
        adParams.setType(type)
                .setInstType(instType)
                .setSceneId(sceneId)
                .setReady(false)
                .setAdLoadTime(0)
                .setReward(false)
                .setErrorMsg("")
                .setVideoAsInters(false)
                .setIntersAsVideo(false);
        return adParams;
    }

    /**
     * 按顺序轮换广告id进行加载
     */
    public void load() {
        // Only an UNLOAD slot starts a load, so repeated calls from tick while a load is in flight
        // or an ad is ready do nothing.
        if (loadState != AdLoadState.UNLOAD) {
            return;
        }
        loadState = AdLoadState.LOADING;
        // With ids [a, b] and idIndex 2, the index wraps, this load uses a, and idIndex is left at
        // 1.
        if (idIndex >= idList.length) {
            idIndex = 0;
        }
        logD("load:" + idIndex + " : " + idList[idIndex]);
        adParams.setAdId(idList[idIndex]);
        // The start time feeds the load duration reported in onLoad.
        this.loadStartTime = System.currentTimeMillis();
        doLoad(idList[idIndex]);
        idIndex++;
    }

    /**
     * 监听器允许后才显示，未加载完成时标记待显示
     */
    public void show() {
        // 已经尝试显示或准备显示
        if (this.isShow || this.ready2show) {
            // A repeated request while one is already pending only clears the failure count, so
            // tick keeps loading for the pending show.
            loadFailTimes = 0;
            return;
        }

        // The listener can veto the show; on a veto no flag changes.
        if (!this.listener.show(this)) {
            return;
        }
        // isShow is set before the sucShow check, so a request made while the ad is already on
        // screen is still recorded as requested.
        this.isShow = true;

        if (this.sucShow) {
            return;
        }

        logD("show: " + loadState);

        // 未就绪，设置待显示状态
        if (loadState != AdLoadState.LOADED) {
            // onLoad shows the ad once loading succeeds. Clearing the failure count lets tick
            // resume loading even if it had stopped at its limit.
            ready2show = true;
            loadFailTimes = 0;
            return;
        }

        if (this.type == AdType.Inters) {
            // AdControl learns which interstitial is being tried before doShow runs, and onShow
            // clears that entry again.
            AdControl.getInstance().setTryShowIntersInst(this);
        }
        this.tryShow = true;

        doShow();
    }

    /**
     * 获取下一个id
     */
    protected String getNextAdId() {
        // Shares idIndex with load, so ids handed out here and ids loaded advance the same
        // rotation. With three ids and idIndex 3, this returns the first id and sets idIndex to 1.
        if (idIndex >= idList.length) {
            idIndex = 0;
        }
        logD("getNextAdId: " + idIndex + ":" + idList[idIndex]);
        return idList[idIndex++];
    }

    public boolean isReady() {
        // Querying readiness also clears the failure count, which re-enables loading in tick.
        loadFailTimes = 0;
        return loadState == AdLoadState.LOADED;
    }

    public void hide() {
        // Only a requested show is hidden; for a banner, the hide time is also recorded globally
        // in AdControl.
        if (!this.isShow) {
            return;
        }
        lastHideTime = System.currentTimeMillis();
        if (type == AdType.Banner) {
            AdControl.getInstance().setBannerLastHideTime(lastHideTime);
        }
        doHide();
    }

    public void tick() {
        // While loading or loaded, only the subclass tick runs.
        if (loadState != AdLoadState.UNLOAD) {
            doTick();
            return;
        }
        // After two consecutive failures per id (6 for three ids), automatic loading stops until
        // show, isReady or a successful load resets loadFailTimes.
        if (loadFailTimes >= idList.length * 2) {
            doTick();
            return;
        }
        load();
    }

    protected void doInit() {}

    protected void doLoad(String adId) {}

    protected void doShow() {}

    protected void doHide() {}

    protected void doTick() {}

    /**
     * Routes network callbacks by name, and names not matched are ignored; isSuccess and
     * stringParam reach only the callbacks that take them.
     */
    public void externalCall(String function, boolean isSuccess, String stringParam) {
            if (function.equals("onLoad")) {
                onLoad(isSuccess, stringParam);
            } else if (function.equals("onClick")) {
                onClick();
            } else if (function.equals("onReward")) {
                onReward(isSuccess);
            } else if (function.equals("onClose")) {
                onClose();
            } else if (function.equals("hide")) {
                hide();
            } else if (function.equals("onShow")) {
                onShow(isSuccess, stringParam);
            } else if (function.equals("onHide")) {
                onHide();
            }
    }

    protected void onLoad(boolean isSuccess, String stringParam) {
        logD("onLoad:" + isSuccess + ":" + (stringParam != null ? stringParam : ""));
        if (isSuccess) {
            loadState = AdLoadState.LOADED;
            loadFailTimes = 0;
            // A show requested before the ad was ready goes straight to doShow here, without
            // asking the listener again or setting tryShow.
            if (ready2show) {
                doShow();
            }
        } else {
            // Going back to UNLOAD lets the next tick try the next id in the rotation.
            loadState = AdLoadState.UNLOAD;
            loadFailTimes++;
        }

        // The duration is measured from load: a load started at 10000 ms and answered at 12500 ms
        // reports 2500. The error field carries stringParam even on success.
        genAdParams()
                .setAdLoadTime(System.currentTimeMillis() - loadStartTime)
                .setErrorMsg(stringParam);
        // Success is reported with 1007 and failure with 1005.
        SDKAdPlatform.getInstance().onResult(isSuccess ? 1007 : 1005, adParams);
    }

    protected void onShow(boolean isSuccess, String stringParam) {
        // tryShow is cleared on every show callback, including ones that are then ignored.
        this.tryShow = false;

        // A show callback after the request was withdrawn hides the ad instead of reporting it;
        // hide() would skip it, as it only hides a requested show.
        if (!isShow) {
            doHide();
            return;
        }

        // A second callback for a show already marked successful is ignored, so the reports below
        // go out once per display.
        if (sucShow) {
            return;
        }
        logD("onShow: " + isSuccess + " : " + (stringParam != null ? stringParam : ""));

        if (type == AdType.Inters) {
            AdControl.getInstance().setTryShowIntersInst(null);
        }

        this.sucShow = isSuccess;

        // On failure the retry is posted to the main thread and happens only if the show is still
        // requested by then. hide removes the display, and load starts again because loadState is
        // now UNLOAD.
        if (!isSuccess) {
            loadState = AdLoadState.UNLOAD;
            SDKPlatform.getInstance().runOnMainThread(() -> {
                if (AdHandler.this.isShow) {
                    hide();
                    load();
                }
            });
        } else {
            lastShowTime = System.currentTimeMillis();
            // The slot registers itself in AdControl as the visible instance of its type; onHide
            // clears the same entry.
            switch (type) {
                case Banner:
                    AdControl.getInstance().setIsShowBannerInstType(instType);
                    break;
                case Inters:
                    AdControl.getInstance().setIsShowIntersInst(this);
                    break;
                case Video:
                    AdControl.getInstance().setIsShowVideoInst(this);
                    break;
            }
        }

        this.listener.onShow(this, isSuccess);

        // The first show callback consumes the scClick flag in AdControl whether or not the show
        // succeeded. The flag suppresses only the Umeng report, not the Stat report.
        boolean isScClick = false;
        if (AdControl.getInstance().isScClickNotBeClose()) { // adDismiss 被 scClick 打断
            isScClick = true;
            AdControl.getInstance().setScClickNotBeClose(false);
        }

        if (isSuccess) {
            if (!isScClick) {
                if (AdControl.getInstance().isAttributionBuyUser() && !banSc && isBeAllowedScType()) { // 归因的买量用户
                    UmengManager.getInstance().report(type.getAdType(), "onShow");
                }
            }

            if (AdControl.getInstance().isIc() && AdControl.getInstance().isAttributionBuyUser() && !banIc && isBeAllowedIcType()) {
                StatManager.getInstance().report(type.getAdType(), "onShow");
            }
        }
        // A successful show is reported with 1001 and a failed one with 1009.
        SDKAdPlatform.getInstance().onResult(isSuccess ? 1001 : 1009, genAdParams().setErrorMsg(stringParam));
    }

    private boolean isBeAllowedScType() {
        // Special ads go to Umeng only when they are SpecialTemplateBanner; every other type
        // passes.
        return type != AdType.Special || instType == AdInstType.SpecialTemplateBanner;
    }

    private boolean isBeAllowedIcType() {
        // Only Banner, Inters, Video and Float shows are reported to Stat.
        return type == AdType.Banner || type == AdType.Inters || type == AdType.Video || type == AdType.Float;
    }

    protected void onHide() {
        // Hide callbacks for a show that was never requested are dropped.
        if (!isShow) {
            return;
        }

        this.sucShow = false;

        logD("onHide");

        // A load already in flight is kept; otherwise the spent ad goes back to UNLOAD so that
        // tick loads a fresh one.
        if (loadState != AdLoadState.LOADING) {
            loadState = AdLoadState.UNLOAD;
        }
        this.ready2show = false;
        this.isShow = false;
        this.listener.onHide(this);
        switch (type) {
            case Banner:
                AdControl.getInstance().setIsShowBannerInstType(null);
                break;
            case Inters:
                AdControl.getInstance().setIsShowIntersInst(null);
                break;
            case Video:
                AdControl.getInstance().setIsShowVideoInst(null);
                // Hiding a video also sets the showVideoByInters flag in AdControl.
                AdControl.getInstance().setShowVideoByInters(true);
                break;
        }

        if (!banSc) {
            if (AdControl.getInstance().isAttributionBuyUser()) {
                UmengManager.getInstance().report(type.getAdType(), "onHide");
            }
        }

        if (!banIc && AdControl.getInstance().isIc() && AdControl.getInstance().isAttributionBuyUser()) {
            StatManager.getInstance().report(type.getAdType(), "onHide");
        }


        // The hide report carries isVideoAsInters before the flag is cleared.
        genAdParams().setVideoAsInters(isVideoAsInters);
        if (!banOnHide) {
            SDKAdPlatform.getInstance().onResult(1002, adParams);
        }

        isVideoAsInters = false;
        // An interstitial standing in for a video is rewarded on hide. adParams is rewritten as a
        // rewarded Video and sent with 1004, then the flag is cleared so this fires only once.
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
        // Clicks are reported even when no show is recorded, and the Umeng report skips the type
        // check used in onShow.
        if (!banSc) {
            if (AdControl.getInstance().isAttributionBuyUser()) {
                UmengManager.getInstance().report(type.getAdType(), "onClick");
            }
        }
        if (!banIc && AdControl.getInstance().isIc() && AdControl.getInstance().isAttributionBuyUser()) {
            StatManager.getInstance().report(type.getAdType(), "onClick");
        }
        SDKAdPlatform.getInstance().onResult(1003, genAdParams());
    }

    public void onClose() {
        logD("onClose");

        // Banners count their closes and record the close time. Interstitials record a hide time
        // unless banOnClose is set. Videos always record a video hide time, plus an interstitial
        // hide time when played as an interstitial and banOnClose is not set.
        switch (type) {
            case Banner:
                AdControl.getInstance().bannerCloseTimesIncrement();
                AdControl.getInstance().setBannerLastBeCloseTime(System.currentTimeMillis());
                break;
            case Inters:
                if (!banOnClose) {
                    AdControl.getInstance().setIntersLastHideTime();
                }
                break;
            case Video:
                if (!banOnClose && isVideoAsInters) {
                    AdControl.getInstance().setIntersLastHideTime();
                }
                AdControl.getInstance().setVideoLastHideTime();
                break;
        }
        SDKAdPlatform.getInstance().onResult(1010, genAdParams());
    }

    public void onReward(boolean isReward) {
        // banOnReward swallows exactly one reward callback and then clears itself.
        if (banOnReward) {
            banOnReward = false;
            return;
        }
        logD("onReward:" + isReward + " isVideoAsInters:" + isVideoAsInters + " isIntersAsVideo:" + isIntersAsVideo);
        // A video shown as an interstitial gives no reward.
        if (isVideoAsInters) {
            return;
        }
        genAdParams().setReward(isReward);
        SDKAdPlatform.getInstance().onResult(1004, adParams);
    }
}
