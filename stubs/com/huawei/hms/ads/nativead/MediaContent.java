// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.hms.ads.nativead;

/**
 * The ad's picture: a plain colour.
 */
public class MediaContent {
    final int color;

    MediaContent(int color) {
        this.color = color;
    }
}
