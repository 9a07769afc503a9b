/*
 * Singleton that records which AdHandlerV2 banner, inters and video is showing and when the banner
 * was last hidden; its setters store each value as given, and it has no getters.
 */
package com.lt.sdk.base.control;

import com.lt.sdk.base.plugin.ad.AdHandlerV2;

/**
 * AdHandlerV2 的显示状态
 */
public class AdControlV2 {
    private static AdControlV2 instance = null;

    /**
     * Created on first call; later calls return the same object.
     */
    public static AdControlV2 getInstance() {
        if (instance == null) {
            instance = new AdControlV2();
        }
        return instance;
    }

    private AdHandlerV2 isShowBannerInst;
    private AdHandlerV2 isShowIntersInst;
    private AdHandlerV2 isShowVideoInst;
    private long bannerLastHideTime = 0;

    public void setIsShowBannerInst(AdHandlerV2 isShowBannerInst) {
        this.isShowBannerInst = isShowBannerInst;
    }

    public void setIsShowIntersInst(AdHandlerV2 isShowIntersInst) {
        this.isShowIntersInst = isShowIntersInst;
    }

    public void setIsShowVideoInst(AdHandlerV2 isShowVideoInst) {
        this.isShowVideoInst = isShowVideoInst;
    }

    public void setBannerLastHideTime(long bannerLastHideTime) {
        this.bannerLastHideTime = bannerLastHideTime;
    }
}
