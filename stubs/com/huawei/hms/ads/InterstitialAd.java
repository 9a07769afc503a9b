// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Loads after LOAD_DELAY (fails with ERROR_CODE for an empty id); show() reports opened, and
 * closed after PLAY_TIME.
 */
public class InterstitialAd {
    private static final long LOAD_DELAY = 200;
    private static final long PLAY_TIME = 5000;
    private static final int ERROR_CODE = 1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId;
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam adParam) {
        handler.postDelayed(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onAdFailed(ERROR_CODE);
            } else {
                listener.onAdLoaded();
            }
        }, LOAD_DELAY);
    }

    public void show(Activity activity) {
        handler.post(listener::onAdOpened);
        handler.postDelayed(listener::onAdClosed, PLAY_TIME);
    }
}
