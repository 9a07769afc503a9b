/*
 * Builds an HMS BannerView on load, adds it to the main activity at show time and detaches it on
 * hide, while the listener forwards the SDK's load, open, click and close events through
 * externalCall.
 */
package com.lt.sdk.ad.huawei.ad;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.banner.BannerView;
import com.lt.sdk.base.common.utils.AdUtils;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.pub.SDKPlatform;

/**
 * HMS banner, added over the activity's content at the bottom, 50 dp high.
 */
public class BannerAd extends AdHandler {
    private BannerView bannerView;

    @Override
    protected void doLoad(String adId) {
        // A new view is made on every load, so a show uses the view of the latest load.
        bannerView = new BannerView(SDKPlatform.getInstance().getMainActivity());
        bannerView.setAdId(adId);
        bannerView.setAdListener(new ExternalCallAdListener(this));
        bannerView.loadAd(new AdParam.Builder().build());
    }

    @Override
    protected void doShow() {
        Activity activity = SDKPlatform.getInstance().getMainActivity();
        // Converts 50 dp to pixels for the screen, e.g. 100 px at a density of 2.0.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, activity.getResources().getDisplayMetrics());
        activity.addContentView(bannerView, getLayoutParams(height));
        externalCall("onShow", true, "");
    }

    /**
     * FloatBannerAd overrides this to change only the placement; the height passed in is already
     * in pixels.
     */
    protected FrameLayout.LayoutParams getLayoutParams(int height) {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.BOTTOM);
    }

    @Override
    protected void doHide() {
        // Guards a hide before any load, when no view exists yet.
        if (bannerView != null) {
            AdUtils.destroySelf(bannerView);
        }
        externalCall("onHide", true, "");
    }
}
