/*
 * Lazily created singleton whose report forwards an ad type name and event to
 * ServerManager.sendStat, which queues the POST on its worker thread.
 */
package com.lt.sdk.base.plugin.stat;

import com.lt.sdk.base.server.ServerManager;

/**
 * 广告事件上报到LT服务器
 */
public class StatManager {
    private static StatManager instance = null;

    public static StatManager getInstance() {
        if (instance == null) {
            instance = new StatManager();
        }
        return instance;
    }

    public void report(String adTypeName, String event) {
        ServerManager.getInstance().sendStat(adTypeName, event);
    }
}
