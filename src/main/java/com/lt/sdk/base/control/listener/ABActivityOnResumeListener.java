/*
 * Callback that AdControl.onActivityResume runs for the resumed Activity.
 */
package com.lt.sdk.base.control.listener;

import android.app.Activity;

public interface ABActivityOnResumeListener {
    void onResume(Activity activity);
}
