/*
 * Lazily created singleton whose report passes the ad type name and event to
 * MobclickAgent.onEvent. It uses the Application held by ApplicationHolder as the context.
 */
package com.lt.sdk.base.plugin.umg;

import com.lt.sdk.base.app.ApplicationHolder;
import com.umeng.analytics.MobclickAgent;

/**
 * 广告事件上报到友盟
 */
public class UmengManager {
    private static UmengManager instance = null;

    public static UmengManager getInstance() {
        if (instance == null) {
            instance = new UmengManager();
        }
        return instance;
    }

    public void report(String adTypeName, String event) {
        MobclickAgent.onEvent(ApplicationHolder.getCurrApplication(), adTypeName, event);
    }
}
