/*
 * Runs HuaweiAdCtrl through the public SDK entry points on a Robolectric activity and checks the
 * results that reach the SDK and ad listeners. Each test starts from fresh singletons. Most feed
 * login and ad params by hand through start; one lets ServerManager reach a local LtServer.
 * Time-dependent behaviour is stepped by idling the main looper's clock: the splash, ad loading,
 * close rules and the interval after a video. backToFront sends the activity through pause, stop,
 * restart, start and resume, as when the app returns to the foreground.
 */
package com.lt.sdk.ad.huawei;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.lt.sdk.TestSupport;
import com.lt.sdk.ad.huawei.ad.SpecialNativeInters2Ad;
import com.lt.sdk.ad.huawei.ad.SpecialNativeIntersAd;
import com.lt.sdk.ad.huawei.common.ActiveUtils;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;
import com.lt.sdk.base.verify.UToken;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import ltserver.LtServer;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class HuaweiAdCtrlTest {
    /**
     * Status codes from the login and result callbacks of ISDKListener, in arrival order.
     */
    private final List<String> sdkResults = new ArrayList<>();
    /**
     * Entries of the form status:instType, for example 1001:Inters.
     */
    private final List<String> adResults = new ArrayList<>();
    /**
     * Entries of the form isSuccess:msg from each ejectAd callback.
     */
    private final List<String> ejects = new ArrayList<>();
    private ActivityController<Activity> controller;
    private HuaweiAdCtrl ctrl;

    @Before
    public void setUp() throws Exception {
        // Every singleton the tests touch is reset, so listeners and state from one test never
        // carry into the next.
        TestSupport.reset(HuaweiAdCtrl.class, SpecialNativeInters2Ad.class, SpecialNativeIntersAd.class,
                ActiveUtils.class, SDKPlatform.class, SDKAdPlatform.class, AdControl.class, ServerManager.class);
        SDKPlatform.getInstance().addSDKListener(new ISDKListener() {
            public void onInitResult(int status, String desc) { }
            public void onLoginResult(int status, UserInfo info) { sdkResults.add(String.valueOf(status)); }
            public void onSwitchAccount(UToken uToken) { }
            public void onLogout() { }
            public void onPayResult(int status, String desc) { }
            public void onRedeemResult(String desc) { }
            public void onResult(int status, String desc) { sdkResults.add(String.valueOf(status)); }
        });
        // Registered before any ad exists, so it sees every ad status of the test.
        SDKAdPlatform.getInstance().addAdListener((status, adParams) -> adResults.add(status + ":" + adParams.getInstType()));
        controller = Robolectric.buildActivity(Activity.class).setup();
        ctrl = HuaweiAdCtrl.getInstance();
    }

    private static JSONObject params() throws Exception {
        // The path is relative to the working directory the tests run in.
        return new JSONObject(new String(Files.readAllBytes(Paths.get("stubs/ltserver/ad_params.json")), "UTF-8"));
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The SDK started with no LT server; the test hands it the login and the given params. */
    private void start(JSONObject params) throws Exception {
        // Follows the order ServerManager.login uses, all on the main thread: login result 70,
        // then setAdParams, then result 90.
        SDKPlatform.getInstance().init(controller.get());
        SDKPlatform.getInstance().onLoginResult(70, new UserInfo("u"));
        AdControl.getInstance().setAdParams(params);
        SDKPlatform.getInstance().onResult(90, "ad params");
        // Five idled seconds let the tick loop load each kind.
        idle(5000);
    }

    private void eject(AdInstType instType, boolean isChange) {
        ctrl.ejectAd(AdType.Inters, instType, isChange, (isSuccess, msg) -> ejects.add(isSuccess + ":" + msg));
    }

    private void backToFront() {
        // Drives the lifecycle callbacks that SDKPlatform.init routes to AdControl.
        controller.pause().stop().restart().start().resume();
    }

    @Test
    public void startReadsTheIdsFromTheSettingsAndLoadsEachKind() throws Exception {
        start(params());
        // The splash id list comes straight from the params file.
        assertArrayEquals(new String[]{"s7kq2m4xva"}, ctrl.getSplashIdList());
        for (AdInstType type : new AdInstType[]{AdInstType.Inters, AdInstType.Video, AdInstType.Video2,
                AdInstType.Banner, AdInstType.NativeBanner, AdInstType.FloatBanner, AdInstType.TemplateInters,
                AdInstType.NativeInters}) {
            // Each listed kind reports ready after start.
            assertTrue(type.name(), ctrl.getTargetAdFlag(type));
        }
        assertTrue(adResults.contains("1007:Inters"));
    }

    @Test
    public void loginAndParamsReachedThroughTheServerLeadToSplashThenInout() throws Exception {
        LtServer server = LtServer.start();
        try {
            SDKPlatform.getInstance().init(controller.get());
            // Requests run on ServerManager's worker thread and post their results to the main
            // looper, which Robolectric runs only when idled. The loop therefore idles and sleeps
            // 20 ms, up to 250 times, until both results arrive.
            for (int i = 0; i < 250 && sdkResults.size() < 2; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        } finally {
            server.stop();
        }
        // The login result 70 arrives before the params result 90.
        assertEquals("[70, 90]", sdkResults.toString());
        idle(5000);
        // Zero once both login and params are in; before that it reads -1, as checked in
        // inoutTurnsOnOnlyAfterBothLoginAndParams.
        assertEquals(0, AdControl.getInstance().getInoutReason());

        backToFront();
        idle(300);
        // The first return to the foreground shows the splash and sets the reason to 1.
        assertTrue(ctrl.isShowingSplash());
        assertEquals(1, AdControl.getInstance().getInoutReason());
        idle(3000);
        assertFalse(ctrl.isShowingSplash());
        // Within three idled seconds the splash ends, the SDK listener gets 252, and the splash
        // view is removed.
        assertEquals("252", sdkResults.get(2));
        assertNull(controller.get().findViewById(
                controller.get().getResources().getIdentifier("splash_view", "id", controller.get().getPackageName())));

        backToFront();
        idle(300);
        // The next return shows an Inters instead, with reason 2, and it closes within five
        // seconds.
        assertTrue(adResults.contains("1001:Inters"));
        assertEquals(2, AdControl.getInstance().getInoutReason());
        idle(5000);
        assertTrue(adResults.contains("1002:Inters"));
        backToFront();
        // Right after a third return, with no idle, the reason reads 0.
        assertEquals(0, AdControl.getInstance().getInoutReason());
    }

    @Test
    public void aClickedSplashEndsOnTheReturnFromItsPageAndInoutFollows() throws Exception {
        start(params());
        backToFront();
        idle(300);
        Activity activity = controller.get();
        int splashId = activity.getResources().getIdentifier("splash_view", "id", activity.getPackageName());
        // Clicking the splash leaves for its page. The following backToFront is the return from
        // it, and that alone must end the splash and remove its view.
        activity.findViewById(splashId).performClick();
        backToFront(); // back from the splash's landing page
        assertFalse(ctrl.isShowingSplash());
        assertNull(activity.findViewById(splashId));
        idle(3000);
        // Result 252 still arrives once, after the splash that the click ended.
        assertEquals("[70, 90, 252]", sdkResults.toString());

        backToFront();
        idle(300);
        // The next return shows an Inters, just as after a splash that ran out.
        assertTrue(adResults.contains("1001:Inters"));
    }

    @Test
    public void inoutTurnsOnOnlyAfterBothLoginAndParams() throws Exception {
        SDKPlatform.getInstance().init(controller.get());
        SDKPlatform.getInstance().onLoginResult(70, new UserInfo("u"));
        idle(6000);
        // Login alone leaves the reason at -1, even after six seconds.
        assertEquals(-1, AdControl.getInstance().getInoutReason());
        AdControl.getInstance().setAdParams(params());
        SDKPlatform.getInstance().onResult(90, "ad params");
        idle(6000);
        assertEquals(0, AdControl.getInstance().getInoutReason());
    }

    @Test
    public void scInfoSetsTheCloseRulesOfTheNativeInters() throws Exception {
        JSONObject params = params();
        // Only the first scInfo entry is changed, before start reads the params.
        params.getJSONArray("scInfo").getJSONObject(0).put("utr", 100).put("dcs", 2000).put("dce", 1500).put("tmq", 1);
        start(params);
        assertTrue(ctrl.isCanClose());
        assertEquals(2000, ctrl.getDelayCloseTime());
        ctrl.recordNativeIntersCloseTimes();
        // With tmq set to 1, one recorded close turns closing off.
        assertFalse(ctrl.isCanClose());

        params.getJSONArray("scInfo").getJSONObject(0).put("s", false);
        // Only HuaweiAdCtrl is rebuilt; the second start with s set to false leaves closing off
        // and the delay at 0.
        TestSupport.reset(HuaweiAdCtrl.class);
        ctrl = HuaweiAdCtrl.getInstance();
        start(params);
        assertFalse(ctrl.isCanClose());
        assertEquals(0, ctrl.getDelayCloseTime());
    }

    @Test
    public void ejectAdShowsAReadyIntersAndReportsEachFailure() throws Exception {
        // Called before start, so it fails with "ad not init complete".
        eject(AdInstType.Inters, false);
        start(params());
        // FloatIcon has no ejectable ad.
        eject(AdInstType.FloatIcon, false);
        eject(AdInstType.Inters, false);
        idle(100);
        // Asked again 100 ms later, while the first is still showing, so it fails with "same type
        // ad is showing".
        eject(AdInstType.Inters, true);
        idle(4900);
        // Five seconds after the first eject, no loaded Inters is left, so it fails with the last
        // message.
        eject(AdInstType.Inters, false);
        assertEquals("[false:ad not init complete, false:not exist can eject ad, true:Inters,"
                + " false:same type ad is showing, false:not exist load success ad]", ejects.toString());
        assertTrue(adResults.contains("1001:Inters"));
        assertTrue(adResults.contains("1002:Inters"));
    }

    @Test
    public void nativeIntersShowsStyle2FirstThenTheSecondAndFallsBackAtMaxTimes() throws Exception {
        JSONObject params = params();
        // Sets pm_frt to 100 and floatBannerMc to 1 before start reads icInfo.
        params.getJSONObject("icInfo").put("pm_frt", 100).put("floatBannerMc", 1);
        start(params);
        Activity activity = controller.get();
        int closeId = activity.getResources().getIdentifier("native_inters_close", "id", activity.getPackageName());

        eject(AdInstType.NativeInters, false);
        idle(100);
        assertTrue(adResults.contains("1001:NativeInters"));
        activity.findViewById(closeId).performClick(); // style 2 closes, style 1 follows
        // The pair is not finished until the second close, so 1002 is not reported yet.
        assertFalse(adResults.contains("1002:NativeInters"));
        // Looked up again, since the second style's view now holds the close id.
        View second = activity.findViewById(closeId);
        second.performClick();
        assertTrue(adResults.contains("1010:NativeInters"));
        assertTrue(adResults.contains("1002:NativeInters"));

        idle(3000);
        adResults.clear();
        eject(AdInstType.NativeInters, false);
        idle(100);
        // The next request reports 1009 for NativeInters, shows a plain Inters in its place, and
        // disables native-inters loading.
        assertTrue(adResults.contains("1009:NativeInters"));
        assertTrue(adResults.contains("1001:Inters"));
        assertTrue(ctrl.isDisableNativeIntersLoad());
    }

    @Test
    public void theFirstOfAPairReportsItsCloseWhenTheSecondIsNotReady() throws Exception {
        JSONObject params = params();
        params.getJSONObject("icInfo").put("pm_frt", 100);
        start(params);
        // Reset after start, so closing the first style has no follow-on to open.
        TestSupport.reset(SpecialNativeIntersAd.class); // style 1 holds no ad
        Activity activity = controller.get();
        eject(AdInstType.NativeInters, false);
        idle(100);
        activity.findViewById(activity.getResources().getIdentifier("native_inters_close", "id", activity.getPackageName())).performClick();
        // One click is enough: the first style reports both 1010 and 1002 on its own.
        assertTrue(adResults.contains("1010:NativeInters"));
        assertTrue(adResults.contains("1002:NativeInters"));
    }

    @Test
    @Config(instrumentedPackages = "com.lt.sdk.ad.huawei")
    public void aVideoCloseStartsTheTwentySecondInterval() throws Exception {
        start(params());
        // Just past 20 seconds after start, the interval counts as reached.
        idle(20001);
        assertTrue(ctrl.lastVideoAttainInterval());
        ctrl.ejectAd(AdType.Video, AdInstType.Video, false, (isSuccess, msg) -> ejects.add(isSuccess + ":" + msg));
        idle(10000);
        assertTrue(adResults.contains("1002:Video"));
        // The video's close restarts the interval, which is reached again 20001 ms later.
        assertFalse(ctrl.lastVideoAttainInterval());
        idle(20001);
        assertTrue(ctrl.lastVideoAttainInterval());
    }
}
