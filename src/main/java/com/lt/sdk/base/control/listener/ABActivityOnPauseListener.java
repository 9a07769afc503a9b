/*
 * Callback that AdControl.onActivityPause runs for the paused Activity.
 */
package com.lt.sdk.base.control.listener;

import android.app.Activity;

public interface ABActivityOnPauseListener {
    void onPause(Activity activity);
}
