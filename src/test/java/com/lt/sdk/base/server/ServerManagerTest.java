/*
 * Runs SDKPlatform.init against LtServer, which the tests start and stop themselves. The results
 * come back through an ISDKListener: the login result with its user id, and an onResult status.
 * Both go into one list of strings, so their positions follow the order of the calls. await spins
 * the main looper with short real sleeps, because the replies are produced off the main thread.
 * Tests cover the params that reach AdControl after login, the case of no server, in which nothing
 * is sent, and click reports that reach the server's stat log only for an attributed user with ic
 * on.
 */
package com.lt.sdk.base.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lt.sdk.TestSupport;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.model.InoutPopupType;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.plugin.stat.StatManager;
import com.lt.sdk.base.plugin.umg.UmengManager;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.verify.UToken;
import com.umeng.analytics.MobclickAgent;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import ltserver.LtServer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServerManagerTest {
    /**
     * Login results are stored as status:userId and onResult calls as their status, in the order
     * they arrive.
     */
    private final List<String> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset(SDKPlatform.class, SDKAdPlatform.class, AdControl.class, ServerManager.class,
                UmengManager.class, StatManager.class);
        // Events left from earlier tests are cleared, because the last test counts them.
        MobclickAgent.getEvents().clear();
        SDKPlatform.getInstance().addSDKListener(new ISDKListener() {
            public void onInitResult(int status, String desc) { }
            public void onLoginResult(int status, UserInfo info) { results.add(status + ":" + info.getUserId()); }
            public void onSwitchAccount(UToken uToken) { }
            public void onLogout() { }
            public void onPayResult(int status, String desc) { }
            public void onRedeemResult(String desc) { }
            public void onResult(int status, String desc) { results.add(String.valueOf(status)); }
        });
    }

    /** Runs the main looper until the condition holds, for at most about five seconds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // 250 rounds with a 20 ms sleep give the five-second bound. The loop stops early once the
        // condition holds, and if the condition never holds it returns quietly and leaves the
        // caller's asserts to fail.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private void initAndLogin() throws InterruptedException {
        SDKPlatform.getInstance().init(Robolectric.buildActivity(Activity.class).create().get());
        // Two results are expected: the login and the onResult after it.
        await(() -> results.size() == 2);
    }

    @Test
    public void logsInThenHandsTheAdParamsToAdControl() throws Exception {
        LtServer server = LtServer.start();
        try {
            initAndLogin();
        } finally {
            server.stop();
        }
        assertEquals(2, results.size());
        assertTrue(results.get(0).matches("70:.+"));
        assertEquals("90", results.get(1));
        AdControl control = AdControl.getInstance();
        // These values come from the params the server sent, so they hold only after the login has
        // finished.
        assertTrue(control.getSwitchByAdInstType(AdInstType.Splash));
        assertFalse(control.getSwitchByAdInstType(AdInstType.SpecialTemplateBanner));
        assertTrue(control.isOpenInout());
        assertEquals(InoutPopupType.Inters, control.getInoutPopupType());
        assertEquals(25, control.getIcInfo().getInt("pm_frt"));
        assertTrue(control.getScInfo().contains("dd_it"));
    }

    @Test
    public void withNoServerNeitherResultIsSent() throws Exception {
        SDKPlatform.getInstance().init(Robolectric.buildActivity(Activity.class).create().get());
        Thread.sleep(500); // the refused connection fails at once
        shadowOf(Looper.getMainLooper()).idle();
        // Neither callback fires, and AdControl keeps its defaults, so inout stays closed.
        assertEquals(0, results.size());
        assertFalse(AdControl.getInstance().isOpenInout());
    }

    @Test
    public void reportsGoOutOnlyForAnAttributedUser() throws Exception {
        LtServer server = LtServer.start();
        try {
            initAndLogin();
            // Reads the ltserver params file, so each setAdParams below changes only attribution
            // and ic.
            JSONObject params = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/ltserver/ad_params.json")), "UTF-8"));
            AdHandler ad = new AdHandler();
            ad.init(AdType.Inters, AdInstType.Inters, new String[]{"i"});

            // The user is not attributed, so the click is expected to record nothing.
            AdControl.getInstance().setAdParams(params.put("attribution", false));
            ad.onClick();
            // Attributed with ic off: one MobclickAgent event, it:onClick, and no server report.
            AdControl.getInstance().setAdParams(params.put("attribution", true).put("ic", false));
            ad.onClick();
            assertEquals(Arrays.asList("it:onClick"), MobclickAgent.getEvents());
            // With ic on as well, the click adds a second event and a stat report.
            AdControl.getInstance().setAdParams(params.put("ic", true));
            ad.onClick();
            assertEquals(2, MobclickAgent.getEvents().size());

            // reports go out in order on one thread: once this one arrived, no earlier one was sent
            await(() -> !server.getStatReports().isEmpty());
            assertEquals(1, server.getStatReports().size());
            JSONObject report = server.getStatReports().get(0);
            assertEquals("it", report.getString("adType"));
            assertEquals("onClick", report.getString("event"));
            // The report's userId matches the one in the login result.
            assertEquals(results.get(0), "70:" + report.getString("userId"));
        } finally {
            server.stop();
        }
    }
}
