/*
 * Builds the full JSON payload for one metrics event: a root with version 1 holds an envelope with
 * the current time, a fresh random UUID id, optional device and SDK info, and a metrics array with
 * one element.
 */
package com.quarario.aps.shared.metrics.model

import com.quarario.aps.shared.ApsMetrics
import java.util.UUID
import org.json.JSONArray
import org.json.JSONObject

internal open class ApsMetricsDataModel(
    private val metrics: ApsMetricsEvent,
) {
    fun toJsonObject(): JSONObject {
        var metricsObj: JSONObject =
            JSONObject().apply {
                put(ApsMetricsDataMap.APSMETRICS_FIELD_VERSION, 1)
            }
        var apsObj: JSONObject =
            JSONObject().apply {
                put(ApsMetricsDataMap.APSMETRICS_FIELD_TIMESTAMP, System.currentTimeMillis())
                put(ApsMetricsDataMap.APSMETRICS_FIELD_ID, UUID.randomUUID().toString())
                // Device and SDK info come from the shared ApsMetrics holder and are added only
                // when the wrapped event asks for them, as the custom model does.
                if (metrics.isToSendDeviceInfo()) {
                    put(
                        ApsMetricsDataMap.APSMETRICS_FIELD_DEVICEINFO,
                        ApsMetrics.apsMetricsDeviceInfo.toJsonObject(),
                    )
                    put(
                        ApsMetricsDataMap.APSMETRICS_FIELD_SDK,
                        ApsMetrics.apsMetricsSdkInfo.toJsonObject(),
                    )
                }
            }
        var mObjs: JSONArray =
            JSONArray().apply {
                // Each call builds an array holding just this one event.
                put(metrics.toJsonObject())
            }
        apsObj.put(ApsMetricsDataMap.APSMETRICS_FIELD_METRICS, mObjs)
        metricsObj.put(ApsMetricsDataMap.APSMETRICS_FIELD_APS, apsObj)
        return metricsObj
    }
}
