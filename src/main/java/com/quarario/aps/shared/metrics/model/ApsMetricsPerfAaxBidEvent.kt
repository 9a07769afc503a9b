/*
 * Bid performance event that adds the hostname, and the refresh flag once set, to its parent's
 * JSON.
 */
package com.quarario.aps.shared.metrics.model

import org.json.JSONObject

internal data class ApsMetricsPerfAaxBidEvent(
    override val result: ApsMetricsResult,
    val hostname: String
) : ApsMetricsPerfEventBase(result) {
    /**
     * Because it is declared in the body, data-class equals, hashCode and copy ignore it.
     */
    var refreshFlag: Boolean? = null
    override fun toJsonObject(): JSONObject {

        return super.toJsonObject().apply {
            put(ApsMetricsDataMap.APSMETRICS_FIELD_HOSTNAME, hostname)
            refreshFlag?.let { put(ApsMetricsDataMap.APSMETRICS_FIELD_REFRESHFLAG, it) }
        }
    }
}
