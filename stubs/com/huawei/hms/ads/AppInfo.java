// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.hms.ads;

import android.content.Context;

/**
 * The advertised app; every field is made from the ad id. The stand-in has no pages to open.
 */
public class AppInfo {
    private final String adId;

    public AppInfo(String adId) {
        this.adId = adId;
    }

    public String getPkgName() {
        return "com.standin.ad" + adId.replaceAll("[^A-Za-z0-9]", "");
    }

    public String getAppName() {
        return "App " + adId;
    }

    public String getVersionName() {
        return "1.0";
    }

    public String getDeveloperName() {
        return "Developer " + adId;
    }

    public void showPrivacyPolicy(Context context) {
    }

    public void showPermissionPage(Context context) {
    }
}
