package com.lt.sdk.ad.huawei.ad;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.pub.SDKPlatform;

/**
 * HMS interstitial: full screen, shown and closed by the SDK.
 */
public class IntersAd extends AdHandler {
    private InterstitialAd interstitialAd;

    @Override
    protected void doLoad(String adId) {
        interstitialAd = new InterstitialAd(SDKPlatform.getInstance().getMainActivity());
        interstitialAd.setAdId(adId);
        // The shared listener reports load, open, click and close.
        interstitialAd.setAdListener(new ExternalCallAdListener(this));
        interstitialAd.loadAd(new AdParam.Builder().build());
    }

    @Override
    protected void doShow() {
        // Needs doLoad first; before it interstitialAd is null.
        interstitialAd.show(SDKPlatform.getInstance().getMainActivity());
    }

    /**
     * The SDK's screen cannot be taken down from here; this only ends the handler's show, e.g.
     * after a failed one.
     */
    @Override
    protected void doHide() {
        externalCall("onHide", true, "");
    }
}
