package com.lt.sdk.ad.huawei.ad;

import com.lt.sdk.ad.huawei.HuaweiAdCtrl;
import com.lt.sdk.base.model.AdLoadState;
import com.lt.sdk.base.plugin.ad.AdHandler;

/**
 * Native inters handler over the two special native inters, which load on their own: it is
 * loaded while either has an ad ready, and HuaweiAdCtrl.trigStatusChange passes their show, click,
 * close and hide back here through externalCall.
 */
public class NativeIntersAd extends AdHandler {
    @Override
    protected void doLoad(String adId) {
        // When neither style is ready, nothing is reported here; doTick reports the load later.
        if (isSpecialReady()) {
            externalCall("onLoad", true, "");
        }
    }

    @Override
    protected void doTick() {
        // Stays LOADING until a special native inters has an ad.
        if (loadState == AdLoadState.LOADING && isSpecialReady()) {
            externalCall("onLoad", true, "");
        }
    }

    @Override
    protected void doShow() {
        HuaweiAdCtrl.getInstance().showFirstNativeInters();
    }

    /**
     * The overlays close themselves; this only ends the handler's show, e.g. after a failed one.
     */
    @Override
    protected void doHide() {
        externalCall("onHide", true, "");
    }

    private boolean isSpecialReady() {
        // Either style being ready is enough.
        return SpecialNativeIntersAd.getInstance().getFlag() || SpecialNativeInters2Ad.getInstance().getFlag();
    }
}
