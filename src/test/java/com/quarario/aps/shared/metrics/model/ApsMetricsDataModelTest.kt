/*
 * Builds ApsMetricsDataModel payloads from single events and checks their JSON layout. The helpers
 * wrap an event, take the aps object, and pull the only entry of its m array under the key that
 * event kind uses. A custom event is expected under c, with device info and the SDK version beside
 * it. An aax bid event goes under be without them, and a click goes under ce.
 */
package com.quarario.aps.shared.metrics.model

import com.quarario.device.ads.DtbConstants
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ApsMetricsDataModelTest {
    private fun payload(event: ApsMetricsEventBase): JSONObject =
        ApsMetricsDataModel(ApsMetricsEvent(event)).toJsonObject()

    private fun aps(payload: JSONObject): JSONObject = payload.getJSONObject("aps")

    /**
     * Fails unless the payload holds exactly one metric, then returns the object under key inside
     * it.
     */
    private fun entry(payload: JSONObject, key: String): JSONObject {
        val metrics = aps(payload).getJSONArray("m")
        assertEquals(1, metrics.length())
        return metrics.getJSONObject(0).getJSONObject(key)
    }

    @Test
    fun customEventCarriesValueExtrasAndDeviceInfo() {
        val extras = JSONObject().put("k", "x")
        val full = payload(ApsMetricsCustomModel(ApsMetricsCustomEventInfo("launch", "7", extras)))
        assertEquals(1, full.getInt("v"))
        assertTrue(aps(full).has("t"))
        assertTrue(aps(full).getString("id").isNotEmpty())
        val custom = entry(full, "c")
        assertEquals("launch", custom.getString("n"))
        assertEquals("7", custom.getString("vl"))
        assertEquals("x", custom.getJSONObject("ext").getString("k"))
        assertTrue(custom.has("t"))
        val device = aps(full).getJSONObject("di")
        assertEquals("android", device.getString("os"))
        assertTrue(device.has("dm") && device.has("md") && device.has("ov"))
        assertEquals(DtbConstants.SDK_VERSION, aps(full).getJSONObject("s").getString("cv"))

        // With only a name, vl and ext are left out rather than written empty.
        val bare = entry(payload(ApsMetricsCustomModel(ApsMetricsCustomEventInfo("launch"))), "c")
        assertFalse(bare.has("vl"))
        assertFalse(bare.has("ext"))
    }

    @Test
    fun aaxBidEventNestsUnderBidKeyWithRefreshFlagOnlyWhenSet() {
        val bid = ApsMetricsPerfAaxBidEvent(ApsMetricsResult.Success, "bid.host")
        val plain = payload(bid)
        assertFalse(aps(plain).has("di"))
        assertFalse(aps(plain).has("s"))
        val event = entry(plain, "be")
        assertEquals("bid.host", event.getString("h"))
        assertEquals(ApsMetricsResult.Success.name, event.getString("r"))
        assertTrue(event.has("t"))
        assertFalse(event.has("rf"))

        // rf appears only once refreshFlag is set, and it is then true.
        bid.refreshFlag = true
        assertTrue(entry(payload(bid), "be").getBoolean("rf"))
    }

    @Test
    fun adClickEventNestsUnderClickKeyWithItsStartTime() {
        val event = entry(payload(ApsMetricsPerfAdClickEvent(1234L)), "ce")
        assertEquals(1234L, event.getLong("st"))
        // A click carries its start time but no result field.
        assertFalse(event.has("r"))
    }
}
