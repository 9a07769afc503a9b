// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AppDownloadButton;

/**
 * Holds the ad's views; a click on the call-to-action view goes to the ad's AdListener.
 */
public class NativeView extends FrameLayout {
    private View titleView;
    private View adSourceView;
    private MediaView mediaView;
    private View callToActionView;
    private NativeAd nativeAd;

    public NativeView(Context context) {
        super(context);
    }

    public NativeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTitleView(View titleView) {
        this.titleView = titleView;
    }

    public View getTitleView() {
        return titleView;
    }

    public void setAdSourceView(View adSourceView) {
        this.adSourceView = adSourceView;
    }

    public View getAdSourceView() {
        return adSourceView;
    }

    public void setMediaView(MediaView mediaView) {
        this.mediaView = mediaView;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    /**
     * The stand-in shows no ad choices icon.
     */
    public void setChoiceViewPosition(int position) {
    }

    public void setCallToActionView(View callToActionView) {
        this.callToActionView = callToActionView;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (callToActionView != null) {
            callToActionView.setOnClickListener(v -> nativeAd.listener.onAdClicked());
        }
    }

    /**
     * Every stand-in ad advertises an app, so a button registers once an ad is set.
     */
    public boolean register(AppDownloadButton appDownloadButton) {
        return nativeAd != null;
    }
}
