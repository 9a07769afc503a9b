/*
 * Outcome of a timed metrics event; its name is written as the JSON result.
 */
package com.quarario.aps.shared.metrics.model

internal enum class ApsMetricsResult {
    Success,
    Failure
}
