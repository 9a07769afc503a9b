package com.lt.sdk.base.plugin.ad;

import static org.junit.Assert.assertEquals;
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

    @Test
    public void reloadsEachIntervalAfterAFailureAndStopsAtTheMaximum() throws Exception {
        TestSupport.reset(SDKAdPlatform.class);
        FailingAd ad = new FailingAd();
        ad.init(AdType.Inters, AdInstType.Inters, new String[]{"a", "b"}); // at most 4 failures
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ad.load();
        looper.idleFor(Duration.ofSeconds(2));
        assertEquals(Arrays.asList("a"), ad.loads); // waits reloadIntervalTime (3 s)
        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("a", "b"), ad.loads);
        looper.idleFor(Duration.ofSeconds(60));
        assertEquals(Arrays.asList("a", "b", "a", "b"), ad.loads);
    }
}
