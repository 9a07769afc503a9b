/*
 * setAdParams reads it by name from inout popupType; None by default.
 */
package com.lt.sdk.base.model;

/**
 * 切入切出弹出的广告类型
 */
public enum InoutPopupType {
    Inters,
    NativeInters,
    TemplateInters,
    IntersVideo,
    None
}
