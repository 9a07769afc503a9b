// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

/**
 * Loads one NativeAd after LOAD_DELAY; an empty id fails with ERROR_CODE.
 */
public class NativeAdLoader {
    private static final long LOAD_DELAY = 200;
    private static final int ERROR_CODE = 1;

    public static class Builder {
        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener = new AdListener();

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener loadedListener) {
            this.loadedListener = loadedListener;
            return this;
        }

        public Builder setAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        /**
         * The configuration is ignored in this stub, unlike the HMS ads SDK, which applies these
         * options to the native ads it loads.
         */
        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }

    private final Builder builder;

    private NativeAdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdParam adParam) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (TextUtils.isEmpty(builder.adId)) {
                builder.adListener.onAdFailed(ERROR_CODE);
            } else {
                builder.loadedListener.onNativeAdLoaded(new NativeAd(builder.adId, builder.adListener));
            }
        }, LOAD_DELAY);
    }
}
