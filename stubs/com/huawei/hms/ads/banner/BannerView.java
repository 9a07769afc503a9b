// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

/**
 * Loads after LOAD_DELAY (fails with ERROR_CODE for an empty id); a loaded banner is a coloured
 * strip that reports its clicks.
 */
public class BannerView extends View {
    private static final long LOAD_DELAY = 200;
    private static final int ERROR_CODE = 1;

    private String adId;
    private AdListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (TextUtils.isEmpty(adId)) {
                listener.onAdFailed(ERROR_CODE);
                return;
            }
            setBackgroundColor(Color.rgb(255, 193, 7));
            setOnClickListener(v -> listener.onAdClicked());
            listener.onAdLoaded();
        }, LOAD_DELAY);
    }
}
