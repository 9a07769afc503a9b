/*
 * Drives each ad kind that HuaweiAdCtrl can generate through load, show and close on a Robolectric
 * activity. It checks the ordered status codes each handler publishes through SDKAdPlatform.
 * Interstitial and video kinds run on the idled clock. Banner kinds are checked for their place in
 * the content view, a click, and removal on hide. Template and native-banner kinds are checked for
 * their title, action and close views.
 */
package com.lt.sdk.ad.huawei;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.huawei.hms.ads.banner.BannerView;
import com.lt.sdk.TestSupport;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.server.ServerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdKindsTest {
    private Activity activity;
    private ViewGroup content;

    /** Makes the handler that HuaweiAdCtrl makes for the kind, loads it and returns its ad codes. */
    private List<Integer> load(AdHandler[] out, AdType type, AdInstType instType, String id) {
        AdHandler handler = HuaweiAdCtrl.getInstance().genAd(instType);
        handler.init(type, instType, new String[]{id});
        handler.setListener(HuaweiAdCtrl.getInstance());
        List<Integer> codes = new ArrayList<>();
        // SDKAdPlatform keeps every listener from earlier load calls. Each one filters on the
        // identity of its handler's adParams, so it collects only that handler's codes.
        SDKAdPlatform.getInstance().addAdListener((status, adParams) -> {
            if (adParams == handler.adParams) {
                codes.add(status);
            }
        });
        // One tick and one idled second let the handler start loading before the caller shows it.
        handler.tick();
        idle(1);
        // The one-element array carries the handler back to the caller alongside the returned
        // codes.
        out[0] = handler;
        return codes;
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private View find(View root, String idName) {
        return root.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName()));
    }

    @Test
    public void eachKindLoadsAndShowsThroughTheStandIn() throws Exception {
        // Singletons from other tests would otherwise keep their listeners and state, so each
        // class this test relies on is rebuilt.
        TestSupport.reset(SDKPlatform.class, SDKAdPlatform.class, AdControl.class, ServerManager.class, HuaweiAdCtrl.class);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SDKPlatform.getInstance().init(activity);
        content = activity.findViewById(android.R.id.content);
        AdHandler[] h = new AdHandler[1];

        // An empty id yields the single code 1005.
        assertEquals(Arrays.asList(1005), load(h, AdType.Inters, AdInstType.Inters, ""));

        List<Integer> codes = load(h, AdType.Inters, AdInstType.Inters, "i1");
        h[0].show();
        // Six idled seconds let the ad run on until it reports its close.
        idle(6);
        assertEquals(Arrays.asList(1007, 1001, 1010, 1002), codes);

        for (AdInstType video : new AdInstType[]{AdInstType.Video, AdInstType.Video2}) {
            codes = load(h, AdType.Video, video, "v1");
            h[0].show();
            idle(6);
            assertEquals(Arrays.asList(1007, 1001, 1004, 1010, 1002), codes);
        }

        for (AdInstType banner : new AdInstType[]{AdInstType.Banner, AdInstType.FloatBanner}) {
            codes = load(h, AdType.Banner, banner, "b1");
            h[0].show();
            // The banner is the last child added to the content view. Its vertical gravity is
            // BOTTOM for Banner and TOP for FloatBanner.
            View view = content.getChildAt(content.getChildCount() - 1);
            int gravity = ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
            assertEquals(banner == AdInstType.Banner ? Gravity.BOTTOM : Gravity.TOP, gravity & Gravity.VERTICAL_GRAVITY_MASK);
            ((BannerView) view).performClick();
            h[0].hide();
            assertNull(view.getParent());
            assertEquals(Arrays.asList(1007, 1001, 1003, 1002), codes);
        }

        AdType[] types = {AdType.Inters, AdType.Banner};
        AdInstType[] kinds = {AdInstType.TemplateInters, AdInstType.NativeBanner};
        for (int i = 0; i < 2; i++) {
            codes = load(h, types[i], kinds[i], "t" + i);
            h[0].show();
            View view = content.getChildAt(content.getChildCount() - 1);
            // The title matches the id given to load, so id t0 gives "Title t0".
            assertEquals("Title t" + i, ((TextView) find(view, "native_ad_title")).getText().toString());
            find(view, "native_ad_action").performClick();
            // The close click detaches the view, and the codes then end with 1010 and 1002.
            find(view, "native_ad_close").performClick();
            assertNull(view.getParent());
            assertEquals(Arrays.asList(1007, 1001, 1003, 1010, 1002), codes);
        }
    }
}
