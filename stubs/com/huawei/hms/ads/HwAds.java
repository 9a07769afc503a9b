// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {
    /**
     * Nothing to set up in the stand-in.
     */
    public static void init(Context context) {
    }
}
