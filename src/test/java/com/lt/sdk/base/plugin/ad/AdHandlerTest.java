/*
 * Exercises AdHandler's load, show and callback flow through FakeAd. FakeAd records doLoad ids and
 * counts doShow and doHide calls in place of a network, and AllowAll lets every show go ahead.
 * Tests feed network results through externalCall with a callback name, a success flag and a
 * message. Each status the platform listener receives is recorded together with the handler's
 * instType. The tests cover rotating through ids, showing before and after a load, reloading after
 * a failed show, a show callback that arrives after hide, the video and inters swap flags, and
 * reward handling.
 */
package com.lt.sdk.base.plugin.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lt.sdk.TestSupport;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdLoadState;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdHandlerTest {
    /** Plays the network: records the ids it is asked to load and how often it is shown and hidden. */
    static class FakeAd extends AdHandler {
        final List<String> loads = new ArrayList<>();
        int shows = 0;
        int hides = 0;

        FakeAd(AdType type, AdInstType instType, String... ids) {
            init(type, instType, ids);
            setListener(new AllowAll());
        }

        @Override
        protected void doLoad(String adId) {
            loads.add(adId);
        }

        @Override
        protected void doShow() {
            shows++;
        }

        @Override
        protected void doHide() {
            hides++;
        }
    }

    /**
     * Approves every show and ignores the other callbacks, so only AdHandler's own logic decides
     * the outcome.
     */
    static class AllowAll implements AdHandler.AdHandlerListener {
        public boolean show(AdHandler sender) { return true; }
        public void hide(AdHandler sender) { }
        public void onShow(AdHandler sender, boolean suc) { }
        public void onHide(AdHandler sender) { }
    }

    /**
     * Codes and instTypes grow in step, with one entry in each per report.
     */
    private final List<Integer> codes = new ArrayList<>();
    private final List<AdInstType> instTypes = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        TestSupport.reset(SDKAdPlatform.class, SDKPlatform.class, AdControl.class);
        SDKAdPlatform.getInstance().addAdListener((status, adParams) -> {
            codes.add(status);
            instTypes.add(adParams.getInstType());
        });
    }

    @Test
    public void loadsTheIdsRoundRobinAndReportsEachResult() {
        FakeAd ad = new FakeAd(AdType.Inters, AdInstType.Inters, "a", "b", "c");
        // Four rounds over three ids: the first three loads fail and the fourth succeeds, so the
        // ids wrap back to a.
        for (int i = 0; i < 4; i++) {
            ad.load();
            ad.load(); // ignored while loading
            ad.externalCall("onLoad", i == 3, "");
        }
        assertEquals(Arrays.asList("a", "b", "c", "a"), ad.loads);
        // Every result is reported: each failure as 1005 and the final success as 1007.
        assertEquals(Arrays.asList(1005, 1005, 1005, 1007), codes);
        assertEquals(AdLoadState.LOADED, ad.loadState);
    }

    @Test
    public void showBeforeLoadWaitsShowAfterLoadShowsAtOnce() {
        FakeAd early = new FakeAd(AdType.Inters, AdInstType.Inters, "a");
        // Shown before any load, the request is kept in ready2show and doShow waits.
        early.show();
        assertTrue(early.ready2show);
        assertEquals(0, early.shows);
        early.load();
        // The load's success runs the pending show.
        early.externalCall("onLoad", true, "");
        assertEquals(1, early.shows);

        FakeAd late = new FakeAd(AdType.Video, AdInstType.Video, "v");
        late.load();
        late.externalCall("onLoad", true, "");
        // The ad is already loaded, so show calls doShow at once and leaves nothing pending.
        late.show();
        assertFalse(late.ready2show);
        assertEquals(1, late.shows);
    }

    @Test
    public void onShowReportsSuccessAndReloadsAfterFailure() {
        // A first full show reports 1007 and 1001, so the later codes belong to ad.
        showNow(new FakeAd(AdType.Inters, AdInstType.Inters, "ok"));
        FakeAd ad = new FakeAd(AdType.Inters, AdInstType.Inters, "a", "b");
        ad.load();
        ad.externalCall("onLoad", true, "");
        ad.show();
        // A failed show drops the load state to UNLOAD and posts a reload to the main thread.
        ad.externalCall("onShow", false, "no fill");
        assertEquals(AdLoadState.UNLOAD, ad.loadState);
        shadowOf(Looper.getMainLooper()).idle(); // runs the retry posted to the main thread
        // The reload takes the next id, b.
        assertEquals(Arrays.asList("a", "b"), ad.loads);
        // ad's own 1007 is followed by 1009 for the failed show.
        assertEquals(Arrays.asList(1007, 1001, 1007, 1009), codes);
    }

    @Test
    public void aShowCallbackAfterTheShowWasWithdrawnHidesTheAd() {
        FakeAd ad = new FakeAd(AdType.Banner, AdInstType.Banner, "b");
        ad.load();
        ad.externalCall("onLoad", true, "");
        ad.show();
        ad.hide(); // withdrawn before the network shows it
        ad.externalCall("onHide", true, "");
        // A show callback that arrives after the withdrawal makes the handler hide again, so
        // doHide runs twice and no 1001 is reported.
        ad.externalCall("onShow", true, "");
        assertEquals(2, ad.hides);
        assertEquals(Arrays.asList(1007, 1002), codes);
    }

    @Test
    public void onHideOfVideoAsIntersAndIntersAsVideo() {
        FakeAd video = new FakeAd(AdType.Video, AdInstType.Video, "v");
        // A video shown as an inters: onHide reports 1002, and the reward before it adds no code.
        video.isVideoAsInters = true;
        showNow(video);
        video.externalCall("onReward", true, "");
        video.externalCall("onHide", true, "");
        assertEquals(Arrays.asList(1007, 1001, 1002), codes);

        codes.clear();
        instTypes.clear();
        FakeAd inters = new FakeAd(AdType.Inters, AdInstType.Inters, "i");
        // An inters shown as a video: onHide reports 1002 and then 1004 under instType Video, and
        // it clears the flag.
        inters.isIntersAsVideo = true;
        showNow(inters);
        inters.externalCall("onHide", true, "");
        inters.externalCall("onHide", true, ""); // no longer shown: ignored
        assertEquals(Arrays.asList(1007, 1001, 1002, 1004), codes);
        assertEquals(AdInstType.Video, instTypes.get(3));
        assertFalse(inters.isIntersAsVideo);
    }

    @Test
    public void clickCloseAndRewardWithBanOnRewardOnce() {
        FakeAd ad = new FakeAd(AdType.Video, AdInstType.Video, "v");
        showNow(ad);
        codes.clear();
        // Four callbacks give three codes, so one of the two onReward calls adds nothing.
        ad.banOnReward = true;
        ad.externalCall("onClick", true, "");
        ad.externalCall("onReward", true, "");
        ad.externalCall("onReward", true, "");
        ad.externalCall("onClose", true, "");
        assertEquals(Arrays.asList(1003, 1004, 1010), codes);
    }

    /**
     * Loads, fills and shows a handler, which reports 1007 then 1001.
     */
    private static void showNow(FakeAd ad) {
        ad.load();
        ad.externalCall("onLoad", true, "");
        ad.show();
        ad.externalCall("onShow", true, "");
    }
}
