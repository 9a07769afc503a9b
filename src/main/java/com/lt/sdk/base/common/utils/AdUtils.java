/*
 * View helper; destroySelf removes a view from a ViewGroup parent and leaves a view with no parent
 * untouched.
 */
package com.lt.sdk.base.common.utils;

import android.view.View;
import android.view.ViewGroup;

public class AdUtils {
    /**
     * 从父布局中移除自身
     */
    public static void destroySelf(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
