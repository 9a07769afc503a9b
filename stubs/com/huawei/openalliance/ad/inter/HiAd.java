// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {
    public static HiAd getInstance(Context context) {
        return new HiAd();
    }

    /**
     * The stand-in writes no SDK log.
     */
    public void initLog(boolean enable, int level) {
    }
}
