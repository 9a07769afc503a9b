// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.hms.ads;

public enum AppDownloadStatus {
    DOWNLOADING
}
