package com.quarario.aps.shared

import com.quarario.aps.shared.metrics.model.ApsMetricsDeviceInfo
import com.quarario.aps.shared.metrics.model.ApsMetricsSdkInfo

/**
 * Shared metrics state: the device and SDK info that payloads attach when an event asks for them.
 */
internal object ApsMetrics {
    /**
     * Single shared instances. Both build their JSON fresh on every call.
     */
    val apsMetricsDeviceInfo = ApsMetricsDeviceInfo()
    val apsMetricsSdkInfo = ApsMetricsSdkInfo()
}
