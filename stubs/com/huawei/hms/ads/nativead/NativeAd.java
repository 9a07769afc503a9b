// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.graphics.Color;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AppInfo;

/**
 * Every field is made from the ad id; the creative type is always 106 (a big picture). The
 * stand-in has no page to open and nothing to release.
 */
public class NativeAd {
    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String adId;
    final AdListener listener;

    NativeAd(String adId, AdListener listener) {
        this.adId = adId;
        this.listener = listener;
    }

    public String getTitle() {
        return "Title " + adId;
    }

    public String getAdSource() {
        return "Source " + adId;
    }

    public String getDescription() {
        return "Description of " + adId;
    }

    public AppInfo getAppInfo() {
        return new AppInfo(adId);
    }

    public int getCreativeType() {
        return 106;
    }

    public MediaContent getMediaContent() {
        return new MediaContent(Color.HSVToColor(new float[]{Math.abs(adId.hashCode() % 360), 0.5f, 0.8f}));
    }

    public void showAppDetailPage(Context context) {
    }

    public void destroy() {
    }
}
