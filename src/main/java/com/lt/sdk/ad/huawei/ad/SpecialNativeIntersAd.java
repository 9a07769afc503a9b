package com.lt.sdk.ad.huawei.ad;

/**
 * Style 1 of the special native inters: the same ad as style 2, kept in its own instance with its
 * own slots. init, getFlag and doShow are inherited.
 */
public class SpecialNativeIntersAd extends SpecialNativeInters2Ad {
    private static SpecialNativeIntersAd instance;

    /**
     * Created on the first call. This static field hides the parent's, so this style keeps its own
     * instance.
     */
    public static SpecialNativeIntersAd getInstance() {
        if (instance == null) {
            instance = new SpecialNativeIntersAd();
        }
        return instance;
    }
}
