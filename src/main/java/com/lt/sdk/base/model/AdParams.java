/*
 * Mutable holder of one ad event's details, filled by chaining, since each setter returns this,
 * e.g. new AdParams().setType(AdType.Video).setReady(true). Only the instance type can be read
 * back.
 */
package com.lt.sdk.base.model;

/**
 * 广告事件回调给广告监听器的参数
 */
public class AdParams {
    private AdType type;
    /**
     * The one field with a getter; ExampleActivity prints it for each ad result.
     */
    private AdInstType instType;
    private String adId;
    private String sceneId;
    private boolean ready;
    private long adLoadTime;
    private boolean reward;
    private String errorMsg;
    /**
     * videoAsInters and intersAsVideo are separate flags; nothing here keeps them from both being
     * true.
     */
    private boolean videoAsInters;
    private boolean intersAsVideo;
    private AdShowSource adShowSource;

    public AdInstType getInstType() {
        return instType;
    }

    public AdParams setType(AdType type) {
        this.type = type;
        return this;
    }

    public AdParams setInstType(AdInstType instType) {
        this.instType = instType;
        return this;
    }

    public AdParams setAdId(String adId) {
        this.adId = adId;
        return this;
    }

    public AdParams setSceneId(String sceneId) {
        this.sceneId = sceneId;
        return this;
    }

    public AdParams setReady(boolean ready) {
        this.ready = ready;
        return this;
    }

    public AdParams setAdLoadTime(long adLoadTime) {
        this.adLoadTime = adLoadTime;
        return this;
    }

    public AdParams setReward(boolean reward) {
        this.reward = reward;
        return this;
    }

    public AdParams setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }

    public AdParams setVideoAsInters(boolean videoAsInters) {
        this.videoAsInters = videoAsInters;
        return this;
    }

    public AdParams setIntersAsVideo(boolean intersAsVideo) {
        this.intersAsVideo = intersAsVideo;
        return this;
    }

    public AdParams setAdShowSource(AdShowSource adShowSource) {
        this.adShowSource = adShowSource;
        return this;
    }
}
