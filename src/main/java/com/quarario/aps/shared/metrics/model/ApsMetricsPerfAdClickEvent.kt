/*
 * Ad click performance event whose start time is the given timestamp.
 */
package com.quarario.aps.shared.metrics.model

internal data class ApsMetricsPerfAdClickEvent(
    private val timestamp: Long
) : ApsMetricsPerfEventBase(startTime = timestamp)
