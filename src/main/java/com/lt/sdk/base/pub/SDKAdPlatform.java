/*
 * Lazily created singleton that hands each ad status and its AdParams to every IAdListener, in the
 * order the listeners were added.
 */
package com.lt.sdk.base.pub;

import com.lt.sdk.base.listener.IAdListener;
import com.lt.sdk.base.model.AdParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告事件分发：每个广告事件以 (status, adParams) 通知所有广告监听器
 */
public class SDKAdPlatform {
    private static SDKAdPlatform instance = null;

    public static SDKAdPlatform getInstance() {
        if (instance == null) {
            instance = new SDKAdPlatform();
        }
        return instance;
    }

    private final List<IAdListener> adListeners = new ArrayList<>();

    public void addAdListener(IAdListener listener) {
        // Listeners are never removed; adding one twice makes it receive each event twice.
        adListeners.add(listener);
    }

    public void onResult(int status, AdParams adParams) {
        // Runs on the caller's thread.
        for (IAdListener listener : adListeners) {
            listener.onResult(status, adParams);
        }
    }
}
