package com.quarario.aps.shared.metrics.model

import org.json.JSONObject

/**
 * A timed event: its JSON adds start time, end time and result to the base timestamp, leaving out
 * the ones not set, under the per-event key of its subclass.
 */
internal abstract class ApsMetricsPerfEventBase(
    open val result: ApsMetricsResult? = null,
    private val startTime: Long = 0,
    private val endTime: Long = 0
) : ApsMetricsEventBase() {
    /**
     * Subclasses are checked in this order. Any other subclass uses the performance key.
     */
    override val jsonKeyName: String
        get() = when (this) {
            is ApsMetricsPerfAaxBidEvent -> ApsMetricsDataMap.APSMETRICS_FIELD_BIDEVENT
            is ApsMetricsPerfAdClickEvent -> ApsMetricsDataMap.APSMETRICS_FIELD_ADCLICKEVENT
            else -> ApsMetricsDataMap.APSMETRICS_FIELD_PERFORMANCE
        }

    override fun toJsonObject(): JSONObject =
        super.toJsonObject().apply {
            // Zero means unset, so a time of exactly 0 is never written.
            if (startTime != 0L) put(ApsMetricsDataMap.APSMETRICS_FIELD_STARTTIME, startTime)
            if (endTime != 0L) put(ApsMetricsDataMap.APSMETRICS_FIELD_ENDTIME, endTime)
            // The enum name is written, for example "Success".
            result?.let { put(ApsMetricsDataMap.APSMETRICS_FIELD_RESULT, it.name) }
        }
}
