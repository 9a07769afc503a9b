// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;

/**
 * Shows the slogan; load() reports, after LOAD_DELAY, loaded and showed (or fails with ERROR_CODE
 * for an empty id), and dismissed after DISPLAY_TIME. A click on the shown splash is reported.
 */
public class SplashView extends FrameLayout {
    private static final long LOAD_DELAY = 200;
    private static final long DISPLAY_TIME = 3000;
    private static final int ERROR_CODE = 1;

    public static class SplashAdLoadListener {
        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdLoaded() {
        }

        public void onAdDismissed() {
        }
    }

    private SplashAdDisplayListener displayListener;

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdDisplayListener(SplashAdDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    public void setSloganResId(int resId) {
        setBackgroundResource(resId);
    }

    public void load(String adId, int orientation, AdParam adParam, SplashAdLoadListener listener) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onAdFailedToLoad(ERROR_CODE);
                return;
            }
            listener.onAdLoaded();
            setOnClickListener(v -> displayListener.onAdClick());
            displayListener.onAdShowed();
            handler.postDelayed(listener::onAdDismissed, DISPLAY_TIME);
        }, LOAD_DELAY);
    }

    /**
     * Nothing plays in the stand-in.
     */
    public void pauseView() {
    }

    public void destroyView() {
    }
}
