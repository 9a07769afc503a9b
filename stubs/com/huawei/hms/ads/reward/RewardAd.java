// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;

/**
 * Loads after LOAD_DELAY (fails with ERROR_CODE for an empty id); show() reports opened, and
 * after PLAY_TIME the reward, then closed.
 */
public class RewardAd {
    private static final long LOAD_DELAY = 200;
    private static final long PLAY_TIME = 5000;
    private static final int ERROR_CODE = 1;

    public interface LoadListener {
        void onRewardedLoaded();

        void onRewardAdFailedToLoad(int errorCode);
    }

    public interface StatusListener {
        void onRewardAdOpened();

        void onRewarded();

        void onRewardAdClosed();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void loadAd(AdParam adParam, LoadListener listener) {
        handler.postDelayed(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onRewardAdFailedToLoad(ERROR_CODE);
            } else {
                listener.onRewardedLoaded();
            }
        }, LOAD_DELAY);
    }

    /**
     * The reward always comes, unlike the real SDK, which rewards only once the user has watched
     * enough.
     */
    public void show(Activity activity, StatusListener listener) {
        handler.post(listener::onRewardAdOpened);
        handler.postDelayed(() -> {
            listener.onRewarded();
            listener.onRewardAdClosed();
        }, PLAY_TIME);
    }
}
