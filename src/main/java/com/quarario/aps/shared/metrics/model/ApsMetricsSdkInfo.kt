/*
 * Puts the SDK version constant into a new JSON object, under the APS version field, on each call.
 */
package com.quarario.aps.shared.metrics.model

import com.quarario.device.ads.DtbConstants
import org.json.JSONObject

internal class ApsMetricsSdkInfo {
    fun toJsonObject(): JSONObject =
        JSONObject().apply {
            put(ApsMetricsDataMap.APSMETRICS_FIELD_APSVERSION, DtbConstants.SDK_VERSION)
        }
}
