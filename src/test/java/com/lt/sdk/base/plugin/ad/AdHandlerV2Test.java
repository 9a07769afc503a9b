/*
 * Tests AdHandlerV2 with two subclasses. FailingAd fails every doLoad at once through
 * externalCall, and ShowingAd counts doShow while the test feeds load and show callbacks by hand.
 * The first test expects a second show to go ahead once onHide has ended the first. It also
 * expects a banner shown before its load to be shown when the load lands. The second test runs the
 * main looper clock, which currentTimeMillis follows here, to check that reloads come after the
 * reload interval, cycle through the ids, and stop at the failure limit.
 */
package com.lt.sdk.base.plugin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lt.sdk.TestSupport;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.pub.SDKAdPlatform;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.lt.sdk.base.plugin.ad") // its System.currentTimeMillis follows the looper clock
public class AdHandlerV2Test {
    /** A network that fails every load at once. */
    static class FailingAd extends AdHandlerV2 {
        final List<String> loads = new ArrayList<>();

        @Override
        protected void doLoad(String adId) {
            loads.add(adId);
            externalCall("onLoad", false, "no fill");
        }
    }

    /** A network whose load results the test hands in; it counts its shows. */
    static class ShowingAd extends AdHandlerV2 {
        int shows = 0;

        @Override
        protected void doShow() {
            shows++;
        }
    }

    @Test
    public void showsReportTheirCallbackAndABannerShownBeforeItsLoadFollowsIt() throws Exception {
        TestSupport.reset(SDKAdPlatform.class);
        List<Integer> codes = new ArrayList<>();
        SDKAdPlatform.getInstance().addAdListener((status, adParams) -> codes.add(status));
        ShowingAd inters = new ShowingAd();
        inters.init(AdType.Inters, AdInstType.Inters, new String[]{"i"});
        inters.setListener(new AllowAll());
        inters.load();
        inters.externalCall("onLoad", true, "");
        inters.show();
        inters.externalCall("onShow", true, "");
        // Ends the first show directly, with no network callback.
        inters.onHide();
        inters.show(); // the first show ended, so the next one goes ahead
        assertEquals(2, inters.shows);

        ShowingAd banner = new ShowingAd();
        banner.init(AdType.Banner, AdInstType.Banner, new String[]{"b"});
        banner.setListener(new AllowAll());
        banner.show(); // queued until loaded
        banner.load();
        banner.externalCall("onLoad", true, "");
        banner.externalCall("onShow", true, "");
        assertTrue(banner.isShowing);
        // The inters gives 1007, 1001 and then 1002 on hide. The banner gives 1007 and 1001 and is
        // never hidden.
        assertEquals(Arrays.asList(1007, 1001, 1002, 1007, 1001), codes);
    }

    /**
     * Approves every show, so only AdHandlerV2 decides.
     */
    static class AllowAll implements AdHandlerV2.AdHandlerListener {
        public boolean show(AdHandlerV2 sender) { return true; }
        public void hide(AdHandlerV2 sender) { }
        public void onShow(AdHandlerV2 sender, boolean suc) { }
        public void onHide(AdHandlerV2 sender) { }
    }

    @Test
    public void reloadsEachIntervalAfterAFailureAndStopsAtTheMaximum() throws Exception {
        TestSupport.reset(SDKAdPlatform.class);
        FailingAd ad = new FailingAd();
        ad.init(AdType.Inters, AdInstType.Inters, new String[]{"a", "b"}); // at most 4 failures
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ad.load();
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("a"), ad.loads); // waits reloadIntervalTime (3 s)
        // At 3 s the reload fires and takes the next id.
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("a", "b"), ad.loads);
        // A whole minute adds only one more round, a then b, because the fourth failure ends the
        // reloads.
        looper.idleFor(Duration.ofSeconds(60));
        assertEquals(Arrays.asList("a", "b", "a", "b"), ad.loads);
    }
}
