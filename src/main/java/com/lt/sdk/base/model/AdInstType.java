/*
 * Names each ad slot; AdControl.setAdParams maps switch keys to these by valueOf.
 */
package com.lt.sdk.base.model;

public enum AdInstType {
    Inters,
    Video,
    Video2,
    NativeInters,
    TemplateInters,
    Splash,
    FloatIcon,
    Banner,
    NativeBanner,
    FloatBanner,
    SpecialTemplateBanner,
    UNKNOWN
}
