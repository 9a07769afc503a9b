// Stand-in for the HMS ads SDK, which no registry here serves: only what the project calls.
package com.huawei.hms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A click starts the (pretended) download, which is reported as a status change.
 */
public class AppDownloadButton extends Button {
    public interface OnDownloadStatusChangedListener {
        void onStatusChanged(AppDownloadStatus appDownloadStatus);

        void onUserCancel(String pkgName, String apResource);
    }

    private OnDownloadStatusChangedListener listener;

    public AppDownloadButton(Context context) {
        super(context);
    }

    public AppDownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDownloadStatusChangedListener(OnDownloadStatusChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        if (listener != null) {
            listener.onStatusChanged(AppDownloadStatus.DOWNLOADING);
        }
        return super.performClick();
    }
}
