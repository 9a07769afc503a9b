/*
 * Checks AdControl's ad-kind switches and its inout interval against the params JSON set in setUp:
 * Inters and Video on, NativeInters off, and inout open every 30 s. getCanEjectAdList gets four
 * handlers and must return those whose instType matches and whose switch is on. Its boolean lets a
 * switched-off kind fall back to the plain kind of its type. The interval test moves the main
 * looper clock, which currentTimeMillis follows here, to show that the limit holds at 29 s and
 * lifts at 30 s.
 */
package com.lt.sdk.base.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lt.sdk.TestSupport;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.ad.AdHandler;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lt.sdk.base.control") // its System.currentTimeMillis follows the looper clock
public class AdControlTest {
    private AdControl control;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset(AdControl.class);
        control = AdControl.getInstance();
        control.setAdParams(new JSONObject("{\"switches\": {\"Inters\": true, \"NativeInters\": false, \"Video\": true},"
                + " \"inout\": {\"open\": true, \"interval\": 30, \"popupType\": \"NativeInters\"},"
                + " \"scInfo\": [], \"icInfo\": {}, \"ic\": false, \"attribution\": false}"));
    }

    /**
     * Builds a handler of the given kind with one id. Nothing is loaded.
     */
    private static AdHandler handler(AdType type, AdInstType instType) {
        AdHandler handler = new AdHandler();
        handler.init(type, instType, new String[]{"id"});
        return handler;
    }

    @Test
    public void canEjectHandlersOfTheKindWhoseSwitchIsOn() {
        AdHandler inters = handler(AdType.Inters, AdInstType.Inters);
        AdHandler nativeInters = handler(AdType.Inters, AdInstType.NativeInters);
        AdHandler video = handler(AdType.Video, AdInstType.Video);
        AdHandler video2 = handler(AdType.Video, AdInstType.Video2); // no switch: off
        List<AdHandler> all = Arrays.asList(inters, nativeInters, video, video2);

        // Only the handler whose instType matches and whose switch is on is picked. The Video
        // handler is left out although its switch is on.
        assertEquals(Collections.singletonList(inters), control.getCanEjectAdList(AdType.Inters, AdInstType.Inters, false, all));
        // NativeInters is switched off, so with the flag false no handler qualifies.
        assertEquals(Collections.emptyList(), control.getCanEjectAdList(AdType.Inters, AdInstType.NativeInters, false, all));
        // With the flag true, the switched-off NativeInters kind falls back to plain Inters
        // handlers.
        assertEquals(Collections.singletonList(inters), control.getCanEjectAdList(AdType.Inters, AdInstType.NativeInters, true, all));
        // The instType decides, not the type: asking for Video under Inters returns the Video
        // handler.
        assertEquals(Collections.singletonList(video), control.getCanEjectAdList(AdType.Inters, AdInstType.Video, false, all));
        // Video2 has no switch, so the flag makes it fall back to plain Video.
        assertEquals(Collections.singletonList(video), control.getCanEjectAdList(AdType.Video, AdInstType.Video2, true, all));
    }

    @Test
    public void inoutIsLimitedWhileTheIntervalRuns() {
        // No inout has run yet, and the expected reason is -1.
        assertEquals(-1, control.getInoutReason());
        // Stamps the current looper time as the last inout run.
        control.setInoutLastRunTime();
        assertTrue(control.isAttainInoutIntervalLimit());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertTrue(control.isAttainInoutIntervalLimit());
        // Exactly 30 s after the stamp the limit is off, so it holds only while less than the
        // interval has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(control.isAttainInoutIntervalLimit());
    }
}
