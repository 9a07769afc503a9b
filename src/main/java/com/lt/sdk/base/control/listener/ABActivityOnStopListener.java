/*
 * Callback that AdControl.onActivityStop runs for the stopped Activity.
 */
package com.lt.sdk.base.control.listener;

import android.app.Activity;

public interface ABActivityOnStopListener {
    void onStop(Activity activity);
}
