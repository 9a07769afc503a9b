/*
 * Drives the native interstitial overlays under Robolectric, with the main looper's clock
 * supplying the time. setUp resets the singletons and builds an activity. It then sets a
 * NativeIntersAd handler into HuaweiAdCtrl's nativeIntersAd field by reflection, so overlay events
 * reach that handler, and it records only the status codes whose params belong to it. Tests move
 * time forward with idle, read overlay text by resource name, and count failed loads from the
 * Robolectric log. They cover filling and clearing the overlay, passing over an ad whose app is
 * installed, and the pause after repeated load failures.
 */
package com.lt.sdk.ad.huawei.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.TextView;

import com.lt.sdk.TestSupport;
import com.lt.sdk.ad.huawei.HuaweiAdCtrl;
import com.lt.sdk.ad.huawei.common.ActiveUtils;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.ad.AdCtrl;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
// Its System.currentTimeMillis then follows the looper clock, which starts near 0: as a slot waits
// 3 s after its last load ended (0 at first), the first load starts at the tick after 3 s.
@Config(instrumentedPackages = "com.lt.sdk.ad.huawei.ad")
public class SpecialNativeInters2AdTest {
    private Activity activity;
    private final NativeIntersAd nativeInters = new NativeIntersAd();
    /**
     * Status codes reported for nativeInters only, in the order they arrive.
     */
    private final List<Integer> codes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Every class whose state the tests touch goes to TestSupport.reset before the activity
        // and handlers are built.
        TestSupport.reset(SDKPlatform.class, SDKAdPlatform.class, AdControl.class, ServerManager.class, HuaweiAdCtrl.class,
                SpecialNativeInters2Ad.class, SpecialNativeIntersAd.class, ActiveUtils.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKPlatform.getInstance().init(activity);
        // The overlays report through HuaweiAdCtrl.trigStatusChange to its native inters handler.
        nativeInters.init(AdType.Inters, AdInstType.NativeInters, new String[]{"n1"});
        nativeInters.setListener(HuaweiAdCtrl.getInstance());
        // Set by reflection on AdCtrl's declared field. Without this the overlay reports would not
        // reach nativeInters and codes would stay empty.
        Field field = AdCtrl.class.getDeclaredField("nativeIntersAd");
        field.setAccessible(true);
        field.set(HuaweiAdCtrl.getInstance(), nativeInters);
        SDKAdPlatform.getInstance().addAdListener((status, adParams) -> {
            // This is an identity check, because every handler reports through the same platform
            // listener. Only statuses that carry this handler's own adParams object are kept.
            if (adParams == nativeInters.adParams) {
                codes.add(status);
            }
        });
    }

    /**
     * Advances the main looper's clock by whole seconds and runs each posted task that falls due
     * in that span. The instrumented package's currentTimeMillis moves with it.
     */
    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /**
     * Looks a view up by its id name. findViewById gives null when no such view is attached, so
     * this throws if the overlay is not on screen.
     */
    private String text(String idName) {
        TextView view = activity.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
        return view.getText().toString();
    }

    @Test
    public void showsTheOverlayFilledAndFreesTheSlotOnClick() {
        // Starts the first overlay with one id. Its slot loads on the looper, so nothing is ready
        // until time moves on.
        SpecialNativeIntersAd.getInstance().init(new String[]{"n1"});
        nativeInters.tick(); // nothing ready yet: stays loading
        assertTrue(codes.isEmpty());
        // Five seconds passes the 3 s wait, so the first load has ended and getFlag turns true.
        idle(5);
        assertTrue(SpecialNativeIntersAd.getInstance().getFlag());
        assertFalse(SpecialNativeInters2Ad.getInstance().getFlag()); // its own instance and slots
        // A tick now finds the filled slot and reports 1007 once.
        nativeInters.tick();
        assertEquals(Arrays.asList(1007), codes);

        // Showing attaches the overlay filled from the slot's ad: each text field carries n1, and
        // 1001 follows.
        nativeInters.show();
        assertEquals("Title n1", text("native_inters_title"));
        assertEquals("Source n1", text("native_inters_source"));
        assertEquals("Description of n1", text("native_inters_desc"));
        assertEquals("App n1  |  Developer n1", text("native_inters_dev"));
        assertEquals(Arrays.asList(1007, 1001), codes);

        activity.findViewById(activity.getResources().getIdentifier("native_inters_btn_action", "id", activity.getPackageName())).performClick();
        // One click adds three codes in this order, after which the layout is gone and the slot's
        // flag is false.
        assertEquals(Arrays.asList(1007, 1001, 1003, 1010, 1002), codes);
        assertNull(activity.findViewById(activity.getResources().getIdentifier("native_inters_layout", "id", activity.getPackageName())));
        assertFalse(SpecialNativeIntersAd.getInstance().getFlag());
        // Another 5 s covers the 3 s wait after the slot's last load, so it fills again.
        idle(5);
        assertTrue(SpecialNativeIntersAd.getInstance().getFlag()); // the freed slot loads again
    }

    @Test
    public void refusesAnAdWhoseAppIsInstalled() throws Exception {
        AdControl.getInstance().setAdParams(new JSONObject("{\"switches\": {\"FloatIcon\": true}, \"inout\": {\"open\": false,"
                + " \"interval\": 0, \"popupType\": \"None\"}, \"scInfo\": [], \"icInfo\": {}, \"ic\": false, \"attribution\": false}"));
        // Installs the package through the shadow PackageManager, so ActiveUtils.init finds it
        // among the installed names.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.standin.adn1";
        shadowOf(activity.getPackageManager()).installPackage(installed);
        ActiveUtils.getInstance().init();
        assertTrue(ActiveUtils.getInstance().getAllPkgNames().contains("com.standin.adn1"));

        // All four slots fill during the 5 s idle. The test expects the n1 ad, whose app is
        // installed, to be skipped and the n2 ad to be shown.
        SpecialNativeInters2Ad.getInstance().init(new String[]{"n1", "n2", "n3", "n4"}); // every slot loads
        idle(5);
        SpecialNativeInters2Ad.getInstance().doShow();
        assertEquals("Title n2", text("native_inters_title"));
    }

    @Test
    public void backsOffAfterSixFailures() {
        // The test relies on every load for the empty id failing, which logs an onAdFailed line
        // each time.
        SpecialNativeInters2Ad.getInstance().init(new String[]{""});
        idle(26); // a try every 4 s (2 s ticks, 3 s apart) from 4 s, the sixth fails at 24.3 s
        assertEquals(6, failures());
        // From 24.3 s to 50 s no new failure appears, because this falls inside the 30 s pause.
        idle(24); // paused for 30 s after the last failure
        assertEquals(6, failures());
        // At 60 s the pause, which ended near 54.3 s, is over, and loads fail again.
        idle(10);
        assertTrue(failures() > 6);
    }

    /**
     * Counts the log lines that start with onAdFailed since the test began.
     */
    private static long failures() {
        return ShadowLog.getLogs().stream().filter(item -> item.msg.startsWith("onAdFailed")).count();
    }
}
