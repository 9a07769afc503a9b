/*
 * Loads one HMS native ad with NativeAdLoader, then on show inflates the named layout into the
 * main activity, fills title and description and binds the ad to the NativeView. doShow needs a
 * finished load, since it reads the stored ad. Subclasses change only the layout name and layout
 * params.
 */
package com.lt.sdk.ad.huawei.ad;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.lt.sdk.base.common.utils.AdUtils;
import com.lt.sdk.base.common.utils.ResourceHelper;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.pub.SDKPlatform;

/**
 * HMS native ad shown full screen in its own layout (title, description, action button and a
 * close button, ids native_ad_*); NativeBannerAd shows it in a banner layout.
 */
public class NativeTemplateIntersAd extends AdHandler {
    private NativeAd nativeAd;
    private View view;

    /**
     * Resolved by ResourceHelper, so the string must have the R.type.name form.
     */
    protected String getLayoutName() {
        return "R.layout.native_template_inters";
    }

    protected FrameLayout.LayoutParams getLayoutParams() {
        return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void doLoad(String adId) {
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(SDKPlatform.getInstance().getMainActivity(), adId);
        // The ad is stored before onLoad is reported, so a show triggered by that report finds it.
        builder.setNativeAdLoadedListener(ad -> {
            nativeAd = ad;
            externalCall("onLoad", true, "");
        }).setAdListener(new ExternalCallAdListener(this));
        builder.build().loadAd(new AdParam.Builder().build());
    }

    @Override
    protected void doShow() {
        Activity activity = SDKPlatform.getInstance().getMainActivity();
        // Inflated without a root, so the placement comes only from getLayoutParams when the view
        // is added.
        view = LayoutInflater.from(activity).inflate(ResourceHelper.getIdentifier(activity, getLayoutName()), null);
        activity.addContentView(view, getLayoutParams());

        ((TextView) findView(activity, "native_ad_title")).setText(nativeAd.getTitle());
        ((TextView) findView(activity, "native_ad_desc")).setText(nativeAd.getDescription());
        NativeView nativeView = (NativeView) findView(activity, "native_ad_view");
        nativeView.setCallToActionView(findView(activity, "native_ad_action"));
        nativeView.setNativeAd(nativeAd);
        // Tapping close reports onClose, then runs doHide, which removes the view and reports
        // onHide.
        findView(activity, "native_ad_close").setOnClickListener(v -> {
            externalCall("onClose", true, "");
            doHide();
        });
        externalCall("onShow", true, "");
    }

    /**
     * Searches only the inflated view, so it works only after doShow has set view.
     */
    private View findView(Activity activity, String name) {
        return view.findViewById(ResourceHelper.getIdentifier(activity, "R.id." + name));
    }

    @Override
    protected void doHide() {
        // view is cleared here, so a second hide skips removal and destroy and only reports
        // onHide.
        if (view != null) {
            AdUtils.destroySelf(view);
            view = null;
            nativeAd.destroy();
        }
        externalCall("onHide", true, "");
    }
}
