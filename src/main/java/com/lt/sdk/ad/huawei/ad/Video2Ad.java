package com.lt.sdk.ad.huawei.ad;

/**
 * The second rewarded video slot (also shown as an inters); only its ids and instance type differ.
 */
public class Video2Ad extends VideoAd {
}
