/*
 * Wraps custom event info as a metrics event that serialises under the custom key and always asks
 * for device and SDK info.
 */
package com.quarario.aps.shared.metrics.model

import org.json.JSONObject

internal data class ApsMetricsCustomModel(
    private val event: ApsMetricsCustomEventInfo
) : ApsMetricsEventBase() {

    override val jsonKeyName: String
        get() = ApsMetricsDataMap.APSMETRICS_FIELD_CUSTOM
    override val isToSendDeviceInfo: Boolean
        get() = true

    override fun toJsonObject(): JSONObject =
        event.toJsonObject()
}
