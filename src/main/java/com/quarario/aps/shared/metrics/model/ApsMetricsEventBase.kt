/*
 * Base for metrics events: subclasses supply the JSON key and may ask for device info, which is
 * off by default, and by default only the creation timestamp is serialised.
 */
package com.quarario.aps.shared.metrics.model

import org.json.JSONObject

internal abstract class ApsMetricsEventBase(
    private val timestamp: Long = System.currentTimeMillis()
) {
    abstract val jsonKeyName: String
    open val isToSendDeviceInfo: Boolean
        get() = false

    open fun toJsonObject() = JSONObject().apply {
        put(ApsMetricsDataMap.APSMETRICS_FIELD_TIMESTAMP, timestamp)
    }
}
