/*
 * Adapts HMS AdListener events to the handler's externalCall names: load success or failure, open
 * as onShow, click, and close.
 */
package com.lt.sdk.ad.huawei.ad;

import com.huawei.hms.ads.AdListener;
import com.lt.sdk.base.plugin.ad.AdHandler;

/**
 * Passes the SDK's ad callbacks on to a handler through externalCall; a close also hides it.
 */
class ExternalCallAdListener extends AdListener {
    private final AdHandler handler;

    ExternalCallAdListener(AdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onAdLoaded() {
        handler.externalCall("onLoad", true, "");
    }

    @Override
    public void onAdFailed(int errorCode) {
        // The HMS error code is passed as the message, e.g. code:3.
        handler.externalCall("onLoad", false, "code:" + errorCode);
    }

    @Override
    public void onAdOpened() {
        handler.externalCall("onShow", true, "");
    }

    @Override
    public void onAdClicked() {
        handler.externalCall("onClick", true, "");
    }

    @Override
    public void onAdClosed() {
        // onClose is reported before onHide.
        handler.externalCall("onClose", true, "");
        handler.externalCall("onHide", true, "");
    }
}
