/*
 * Builds a new JSON object on each call from android.os.Build's manufacturer, model and OS
 * release, plus the native OS name constant, so the values are read at serialisation time.
 */
package com.quarario.aps.shared.metrics.model

import android.os.Build
import com.quarario.device.ads.DtbConstants
import org.json.JSONObject

/**
 * Device fields read from android.os.Build when serialised.
 */
internal class ApsMetricsDeviceInfo {
    fun toJsonObject(): JSONObject =
        JSONObject().apply {
            put(ApsMetricsDataMap.APSMETRICS_FIELD_MANUFACTURER, Build.MANUFACTURER)
            put(ApsMetricsDataMap.APSMETRICS_FIELD_MODEL, Build.MODEL)
            put(ApsMetricsDataMap.APSMETRICS_FIELD_OS, DtbConstants.NATIVE_OS_NAME)
            put(ApsMetricsDataMap.APSMETRICS_FIELD_OSVERSION, Build.VERSION.RELEASE)
        }
}
