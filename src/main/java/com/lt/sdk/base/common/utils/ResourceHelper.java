/*
 * Looks up resource ids and views by names in R.type.name form, within the app's own package.
 */
package com.lt.sdk.base.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * 按名字查找资源，名字写作 "R.type.name"
 */
public class ResourceHelper {
    public static int getIdentifier(Context context, String name) {
        String[] parts = name.split("\\.");
        // For R.id.native_ad_title, parts[1] is id and parts[2] is native_ad_title; any further
        // parts are ignored.
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    public static View getView(Activity activity, String name) {
        return activity.findViewById(getIdentifier(activity, name));
    }
}
