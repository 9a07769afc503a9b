// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.hms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailed(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClicked() {
    }

    public void onAdClosed() {
    }
}
