/*
 * Ad categories, each with a two-letter code that getAdType returns, e.g. vd for Video.
 */
package com.lt.sdk.base.model;

public enum AdType {
    Inters("it"),
    Video("vd"),
    Banner("bn"),
    Special("sp"),
    Float("ft");

    private final String adType;

    AdType(String adType) {
        this.adType = adType;
    }

    /**
     * 上报用的简称
     */
    public String getAdType() {
        return adType;
    }
}
