package com.lt.sdk.ad.huawei.ad;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.RewardAd;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.pub.SDKPlatform;

/**
 * HMS rewarded video: full screen, shown and closed by the SDK, which also grants the reward.
 */
public class VideoAd extends AdHandler {
    private RewardAd rewardAd;

    @Override
    protected void doLoad(String adId) {
        // Each load replaces the previous RewardAd.
        rewardAd = new RewardAd(SDKPlatform.getInstance().getMainActivity(), adId);
        rewardAd.loadAd(new AdParam.Builder().build(), new RewardAd.LoadListener() {
            @Override
            public void onRewardedLoaded() {
                externalCall("onLoad", true, "");
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                externalCall("onLoad", false, "code:" + errorCode);
            }
        });
    }

    @Override
    protected void doShow() {
        // Needs doLoad first; before it rewardAd is null.
        rewardAd.show(SDKPlatform.getInstance().getMainActivity(), new RewardAd.StatusListener() {
            @Override
            public void onRewardAdOpened() {
                externalCall("onShow", true, "");
            }

            @Override
            public void onRewarded() {
                // The reward is reported separately from the close.
                externalCall("onReward", true, "");
            }

            @Override
            public void onRewardAdClosed() {
                // Close is reported before hide.
                externalCall("onClose", true, "");
                externalCall("onHide", true, "");
            }
        });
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
