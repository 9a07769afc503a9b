/*
 * Holds the short JSON key strings that the metrics model classes write, so the payload's field
 * names are defined in one place, and changing a value changes the emitted JSON. The same key may
 * appear in different objects, as the timestamp key does in the envelope and in event bodies, but
 * within one JSONObject a repeated put replaces the earlier value.
 */
package com.quarario.aps.shared.metrics.model

/**
 * The private constructor prevents instances, so the keys are reached only through the companion
 * object.
 */
internal class ApsMetricsDataMap private constructor() {
    companion object {
        /**
         * The version and aps keys sit at the payload root, while the id, timestamp, device info,
         * SDK and metrics keys sit in the envelope beneath aps.
         */
        const val APSMETRICS_FIELD_VERSION: String =             "v"
        const val APSMETRICS_FIELD_APS: String =                 "aps"
        const val APSMETRICS_FIELD_ID: String =                  "id"
        const val APSMETRICS_FIELD_TIMESTAMP: String =           "t"
        const val APSMETRICS_FIELD_DEVICEINFO: String =          "di"
        const val APSMETRICS_FIELD_MANUFACTURER: String =        "dm"
        const val APSMETRICS_FIELD_MODEL: String =               "md"
        const val APSMETRICS_FIELD_SCREENSIZE: String =          "ds"
        const val APSMETRICS_FIELD_DEVICETYPE: String =          "dt"
        const val APSMETRICS_FIELD_PLATFORM: String =            "dp"
        const val APSMETRICS_FIELD_OS: String =                  "os"
        const val APSMETRICS_FIELD_OSVERSION: String =           "ov"
        const val APSMETRICS_FIELD_NETWORK: String =             "nw"
        const val APSMETRICS_FIELD_CONNECTIONTYPE: String =      "ct"
        const val APSMETRICS_FIELD_PLATFORMCATEGORY: String =    "pc"
        const val APSMETRICS_FIELD_PLATFORMCATEGORYVERSION: String = "pcv"

        const val APSMETRICS_FIELD_SDK: String =                 "s"

        const val APSMETRICS_FIELD_METRICS: String =             "m"
        const val APSMETRICS_FIELD_NAME: String =                "n"

        const val APSMETRICS_FIELD_PERFORMANCE: String =         "p"
        const val APSMETRICS_FIELD_STARTTIME: String =           "st"
        const val APSMETRICS_FIELD_ENDTIME: String =             "et"
        const val APSMETRICS_FIELD_BIDID: String =               "bi"
        const val APSMETRICS_FIELD_URL: String =                 "u"
        const val APSMETRICS_FIELD_APSVERSION: String =          "cv"
        const val APSMETRICS_FIELD_ADAPTERVERSION: String =      "av"
        const val APSMETRICS_FIELD_ADFORMAT: String =            "af"
        const val APSMETRICS_FIELD_RESULT: String =              "r"

        const val APSMETRICS_FIELD_HOSTNAME: String =            "h"
        const val APSMETRICS_FIELD_REFRESHFLAG: String =         "rf"
        const val APSMETRICS_FIELD_VIDEOFLAG: String =           "vf"

        /**
         * These are event-type keys: ApsMetricsEvent writes an event's body under its jsonKeyName,
         * as the custom model does with the custom key.
         */
        const val APSMETRICS_FIELD_BIDEVENT: String =            "be"
        const val APSMETRICS_FIELD_IMPRESSIONEVENT: String =     "ie"
        const val APSMETRICS_FIELD_ADCLICKEVENT: String =        "ce"
        const val APSMETRICS_FIELD_FETCHEVENT: String =          "fe"
        const val APSMETRICS_FIELD_VIDEOCOMPLETEDEVENT: String = "vce"

        const val APSMETRICS_FIELD_ADAPTEREVENT: String =        "ae"
        const val APSMETRICS_FIELD_CUSTOM: String =              "c"

        /**
         * The custom event info writes these keys only when it holds non-null values for them.
         */
        const val APSMETRICS_FIELD_VALUE: String =               "vl"
        const val APSMETRICS_FIELD_EXTRAATTRS: String =          "ext"

        const val APSMETRICS_FIELD_CORRELATIONID: String =       "ci"
    }
}
