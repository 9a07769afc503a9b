/*
 * Wraps one event so that it serialises as a single-key object, with its body under the event's
 * own key name, and passes on its device-info flag.
 */
package com.quarario.aps.shared.metrics.model

import org.json.JSONObject

internal data class ApsMetricsEvent(
    private val metricsEvent: ApsMetricsEventBase,
) {
    fun isToSendDeviceInfo(): Boolean = metricsEvent.isToSendDeviceInfo

    fun toJsonObject(): JSONObject =
        JSONObject().apply {
            put(metricsEvent.jsonKeyName, metricsEvent.toJsonObject())
        }
}
