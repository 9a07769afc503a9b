package com.lt.sdk.ad.huawei.ad;

import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * A banner floating near the top, centred, as wide as a phone banner (320 x 50 dp).
 */
public class FloatBannerAd extends BannerAd {
    @Override
    protected FrameLayout.LayoutParams getLayoutParams(int height) {
        // Width is height × 32 / 5 in integer arithmetic: 50 dp gives 320 dp, and 151 px gives 966
        // px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(height * 32 / 5, height, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Leaves one banner height of space above the banner.
        params.topMargin = height;
        return params;
    }
}
