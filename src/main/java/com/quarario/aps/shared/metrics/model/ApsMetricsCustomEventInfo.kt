/*
 * Describes one custom metric event and serialises it to JSON under the short field keys, leaving
 * out a null value or null extra attributes.
 */
package com.quarario.aps.shared.metrics.model

import org.json.JSONObject

internal data class ApsMetricsCustomEventInfo(
    private val name: String,
    private val value: String? = null,
    private val extraAttrs: JSONObject?   = null
) {
    fun toJsonObject(): JSONObject {
        return JSONObject().apply {
            put(ApsMetricsDataMap.APSMETRICS_FIELD_NAME, name)
            // Stamped at each call, not at construction.
            put(ApsMetricsDataMap.APSMETRICS_FIELD_TIMESTAMP, System.currentTimeMillis())
            value?.let { put(ApsMetricsDataMap.APSMETRICS_FIELD_VALUE, it) }
            extraAttrs?.let { put(ApsMetricsDataMap.APSMETRICS_FIELD_EXTRAATTRS, it) }
        }
    }
}
