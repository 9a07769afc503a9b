package com.lt.sdk.ad.huawei.ad;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The native ad of NativeTemplateIntersAd in a banner layout at the bottom of the screen.
 */
public class NativeBannerAd extends NativeTemplateIntersAd {
    @Override
    protected String getLayoutName() {
        // Resolved by ResourceHelper, so the text must keep the form "R.type.name".
        return "R.layout.native_banner";
    }

    @Override
    protected FrameLayout.LayoutParams getLayoutParams() {
        // The height follows the layout's own content.
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
    }
}
