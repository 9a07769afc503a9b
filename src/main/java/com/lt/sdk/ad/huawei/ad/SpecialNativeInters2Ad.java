/*
 * Keeps a pool of Huawei native interstitial ads, with one slot per ad-unit id given to init, and
 * shows the first loaded one as a full-screen overlay on the main activity. A CountDownTimer ticks
 * every 2 seconds and calls doLoad, which requests ads for idle slots. Every load outcome passes
 * through trigAdOnLoad, which updates the parallel per-slot arrays. doShow inflates the layout,
 * binds the ad and reports status changes to HuaweiAdCtrl. doHide removes the overlay and frees
 * the slot so it can be loaded again. init must run before doLoad, because doLoad reads idList.
 */
package com.lt.sdk.ad.huawei.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.AppDownloadButton;
import com.huawei.hms.ads.AppDownloadStatus;
import com.huawei.hms.ads.AppInfo;
import com.huawei.hms.ads.VideoConfiguration;
import com.huawei.hms.ads.nativead.MediaView;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;
import com.huawei.hms.ads.nativead.NativeView;
import com.lt.sdk.ad.huawei.HuaweiAdCtrl;
import com.lt.sdk.ad.huawei.common.ActiveUtils;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.common.utils.AdUtils;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.pub.SDKPlatform;

import java.util.List;

// 特殊插屏，安装量检测后才预加载
public class SpecialNativeInters2Ad {
    /**
     * Created on the first getInstance call and shared after that.
     */
    private static SpecialNativeInters2Ad instance;
    /**
     * Parallel per-slot arrays are indexed by position in idList, and init resizes every one of
     * them to idList.length.
     */
    private NativeAd[] nativeAds = {null, null, null};
    private NativeAd nativeIntersAd;
    private ViewGroup view;
    private boolean isShow = false;
    /**
     * Slot whose ad is on screen, and the slot that doHide clears.
     */
    private int nowShowingIndex = 0;
    /**
     * Time the last load of each slot finished. It drives the 3-second cooldown and the 30-second
     * reset of the failure count.
     */
    private long[] lastLoadEndTime = {0, 0, 0};
    private boolean[] isLoading = {false, false, false};
    private boolean[] isLoadSuccess = {false, false, false};
    /**
     * Package of the advertised app for each slot, or null when the ad carried no AppInfo.
     */
    private String[] loadPkgName = {null, null, null};
    private AppInfo appInfo;
    private int[] loadFailTimes = {0, 0, 0};
    private String[] idList;
    /**
     * Package list compared against each ad's package. It is refreshed in onTick and again on each
     * show.
     */
    private List<String> allPkgNames = ActiveUtils.getInstance().getAllPkgNames();

    public static SpecialNativeInters2Ad getInstance() {
        if (instance == null) {
            instance = new SpecialNativeInters2Ad();
        }
        return instance;
    }


    /**
     * Starts a timer of 100,000,000 ms with a 2000 ms interval, so doLoad is attempted about every
     * 2 seconds for roughly 27.7 hours.
     */
    public void init(String[] idList) {
        this.idList = idList;
        nativeAds = new NativeAd[idList.length];
        lastLoadEndTime = new long[idList.length];
        isLoadSuccess = new boolean[idList.length];
        loadFailTimes = new int[idList.length];
        isLoading = new boolean[idList.length];
        loadPkgName = new String[idList.length];
        new TickCounter(100_000_000, 2000).start();
    }

    /**
     * Example: a slot fails for the sixth time at t=0, so loadFailTimes becomes 6. It is skipped
     * until a tick after t=30000 resets the count to 0, and the next tick about 2 s later requests
     * it again. A slot is also skipped within 3 s of its last load end.
     */
    public void doLoad() {
        long nowTime = System.currentTimeMillis();
        for (int i = 0; i < idList.length; i++) {
            if (isLoadSuccess[i]) continue;
            if (nowTime - lastLoadEndTime[i] < 3000) continue;

            if (loadFailTimes[i] > 5) {
                if (nowTime - lastLoadEndTime[i] > 30 * 1000) {
                    loadFailTimes[i] = 0;
                }
                continue;
            }

            // Stops a second request for a slot while one is in flight. trigAdOnLoad clears the
            // flag on every outcome.
            if (!isLoading[i]) {
                isLoading[i] = true;
                loadMoreAd(i);
            }
        }
    }

    /**
     * The listeners capture index, so each success or failure callback updates only the slot that
     * issued the request.
     */
    private void loadMoreAd(int index) {
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(SDKPlatform.getInstance().getMainActivity(), idList[index]);
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        // A null ad is counted as a failure, the same as onAdFailed.
                        if (nativeAd == null) {
                            // trig onError
                            trigAdOnLoad(index, false);
                            return;
                        }
                        Log.d("native inters style2: " + index + " load success");
                        // The ad is stored before filtering. A rejected ad leaves isLoadSuccess
                        // false, so doShow never picks the stored reference.
                        nativeAds[index] = nativeAd;
                        loadPkgName[index] = null;
                        if (nativeAd.getAppInfo() != null) {
                            loadPkgName[index] = nativeAd.getAppInfo().getPkgName();
                            // An ad whose package is empty, or already in allPkgNames, is
                            // destroyed and counts toward the failure limit. Ads with no AppInfo
                            // skip this check.
                            if (TextUtils.isEmpty(loadPkgName[index]) || allPkgNames.contains(loadPkgName[index])) {
                                nativeAd.destroy();
                                trigAdOnLoad(index, false);
                                return;
                            }
                        }

                        int creativeType = nativeAd.getCreativeType();
                        // Only creative types 103 and 106 are accepted. Any other type is
                        // destroyed and recorded as a failure.
                        boolean isSuccess = creativeType == 103 || creativeType == 106;
                        if (!isSuccess) {
                            nativeAd.destroy();
                        }
                        trigAdOnLoad(index, isSuccess);
                    }
                })
                .setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                    }

                    @Override
                    public void onAdFailed(int errorCode) {
                        super.onAdFailed(errorCode);
                        Log.e("onAdFailed, code:" + errorCode);
                        trigAdOnLoad(index, false);
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                        // A click reports onClick and then onClose, and removes the overlay
                        // immediately.
                        HuaweiAdCtrl.getInstance().trigStatusChange("onClick", false, "style1");
                        HuaweiAdCtrl.getInstance().trigStatusChange("onClose", true, "style1");
                        doHide();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                        HuaweiAdCtrl.getInstance().trigStatusChange("onClose", true, "style1");
                        doHide();
                    }

                });

        VideoConfiguration videoConfiguration = new VideoConfiguration.Builder()
                .setAutoPlayNetwork(0) // 是否允许在非WiFi网络自动加载和播放
                .setStartMuted(false) // 是否静音播放
                .build();

        NativeAdConfiguration adConfiguration = new NativeAdConfiguration.Builder()
                .setChoicesPosition(2) // 广告角标展示的位置
                .setVideoConfiguration(videoConfiguration)
                .setRequestMultiImages(true) // 多图广告
                .build();

        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
        // Starts the request asynchronously. The result arrives later through the listeners above.
        nativeAdLoader.loadAd(new AdParam.Builder().setSupportTemplate(true).build());
    }

    /**
     * Single end point for every load. The end time it records feeds the cooldown checks in
     * doLoad, success resets the failure count, and failure increments it.
     */
    private void trigAdOnLoad(int index, boolean isSuccess) {
        Log.e("i:" + index + ";isSuccess:" + isSuccess);
        isLoadSuccess[index] = isSuccess;
        lastLoadEndTime[index] = System.currentTimeMillis();
        isLoading[index] = false;
        if (isSuccess) {
            loadFailTimes[index] = 0;
        } else {
            loadFailTimes[index]++;
            Log.e("loadFailTimes:" + loadFailTimes[index]);
        }
    }

    /**
     * Returns true when at least one slot holds an accepted ad, which is when doShow will display
     * something.
     */
    public boolean getFlag() {
        for (boolean isLoadSuccess : this.isLoadSuccess) {
            if (isLoadSuccess) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the lowest-index loaded slot. It does nothing when no slot is loaded.
     */
    public void doShow() {
        for (int i = 0; i < isLoadSuccess.length; i++) {
            if (isLoadSuccess[i]) {
                showNativeInters(i);
                return;
            }
        }
    }

    private void showNativeInters(int index) {
        // Re-arms the auto-close, so the first download status change of this ad closes it.
        isTrigPerformClick = false;
        nativeIntersAd = nativeAds[index];
        Activity context = SDKPlatform.getInstance().getMainActivity();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout and every view below are resolved by resource name at runtime against the
        // host package.
        view = (ViewGroup) LayoutInflater.from(context).inflate(context.getResources().getIdentifier("native_inters_2", "layout", context.getPackageName()), null);
        view.setClickable(true); // 设置view可点击，防止点击穿透
        view.setAlpha(0.95f); // 遮住后台页面内容
        // Adds the overlay above the activity's existing content.
        context.addContentView(view, params);

        // Registering each child view with NativeView lets the SDK bind the ad's title, source,
        // media and action to them.
        NativeView nativeView = (NativeView) findId(view, context, "native_inters_layout");
        nativeView.setTitleView(findId(view, context, "native_inters_title"));
        nativeView.setAdSourceView(findId(view, context, "native_inters_source"));
        nativeView.setMediaView((MediaView) findId(view, context, "native_inters_big_img"));
        nativeView.setChoiceViewPosition(2);
        // Set the button in NativeView.
        View downloadButton = findId(view, context, "native_inters_btn_action");
        nativeView.setCallToActionView(downloadButton);

        if (nativeIntersAd.getMediaContent() != null) {
            nativeView.getMediaView().setMediaContent(nativeIntersAd.getMediaContent());
        }
        String source = nativeIntersAd.getAdSource();
        // When the ad has no source, the app name from AppInfo is used. If both are missing or
        // empty, the source view is hidden.
        if (source == null) {
            AppInfo appInfo = nativeIntersAd.getAppInfo();
            if (appInfo != null) {
                source = appInfo.getAppName();
            }
        }
        if (TextUtils.isEmpty(source)) {
            nativeView.getAdSourceView().setVisibility(View.GONE);
        } else {
            ((TextView) nativeView.getAdSourceView()).setText(source);
        }

        String title = nativeIntersAd.getTitle();
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        ((TextView) nativeView.getTitleView()).setText(title);

        String desc = nativeIntersAd.getDescription();
        // The description falls back to the title. This view is optional in the layout, so it is
        // null-checked.
        if (TextUtils.isEmpty(desc) && !TextUtils.isEmpty(title)) {
            desc = title;
        }
        if (findId(view, context, "native_inters_desc") != null) {
            ((TextView) findId(view, context, "native_inters_desc")).setText(desc);
        }

        // 绑定数据与视图
        nativeView.setNativeAd(nativeIntersAd);

        // Looked up through the activity, which can reach the overlay once addContentView has run.
        View native_inters_close = context.findViewById(context.getResources().getIdentifier("native_inters_close", "id", context.getPackageName()));
        native_inters_close.setOnClickListener(v -> {
            HuaweiAdCtrl.getInstance().trigStatusChange("onClose", true, "style1");
            Log.d("点击关闭按钮");
            doHide();
        });

        // Fills the developer and version rows, or hides them when there is no AppInfo.
        showSixElement();

        AppDownloadButton appDownloadButton = (AppDownloadButton) findId(view, context, "native_inters_download_btn");
        // When registration fails, the download button is hidden instead of being left unbound.
        if (nativeView.register(appDownloadButton)) {
            appDownloadButton.setOnDownloadStatusChangedListener(new AppDownloadButton.OnDownloadStatusChangedListener() {
                @Override
                public void onStatusChanged(AppDownloadStatus appDownloadStatus) {
                    Log.e("appDownloadStatus:" + appDownloadStatus.name());
                    // 下载状态首次变化时，自动点击关闭
                    if (isTrigPerformClick) return;
                    isTrigPerformClick = true;
                    // Runs the close listener above, which reports onClose and calls doHide.
                    native_inters_close.performClick();
                }

                @Override
                public void onUserCancel(String pkgName, String apResource) {
                    Log.e("appDownloadStatus onUserCancel");

                }
            });
        } else {
            Log.e("appDownloadStatus register false");
            appDownloadButton.setVisibility(View.GONE);

        }

        // Recorded so that doHide and the package check below refer to this slot.
        nowShowingIndex = index;
        isShow = true;
        HuaweiAdCtrl.getInstance().trigStatusChange("onShow", true, "style2");
        // The refreshed list comes from getAllPackageNames(context), not from getAllPkgNames.
        allPkgNames = ActiveUtils.getInstance().getAllPackageNames(context);
        // When the advertised package is in the refreshed list, the overlay hides itself after
        // 2500 ms.
        if (allPkgNames.contains(loadPkgName[nowShowingIndex])) {
            // 如果设备已经安装过，避免误点击
            new Handler().postDelayed(() -> {
                // Hides on the main thread and skips the hide if the overlay was already closed.
                SDKPlatform.getInstance().runOnMainThread(() -> {
                    if (!isShow) {
                        return;
                    }
                    doHide();
                });
            }, 2500);
        }
    }

    /**
     * Callable from the close button, SDK callbacks and the delayed auto-hide. The null checks let
     * a repeated call skip the teardown already done.
     */
    public void doHide() {
        isTrigPerformClick = true; // a later download status change no longer closes this ad
        if (view != null) {
            AdUtils.destroySelf(view);
            view = null;
        }
        if (nativeIntersAd != null) {
            nativeIntersAd.destroy();
            nativeIntersAd = null;
        }

        // Clearing the slot makes it eligible for doLoad again. Its last load end time is old, so
        // it is usually past the 3-second cooldown already.
        nativeAds[nowShowingIndex] = null;
        isShow = false;
        isLoadSuccess[nowShowingIndex] = false;
        HuaweiAdCtrl.getInstance().trigStatusChange("onHide", true, "style1");
    }

    /**
     * Finds a child of the given view by resource name rather than by a generated R constant.
     */
    private View findId(ViewGroup view, Context context, String name) {
        return view.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
    }

    /**
     * Fills "appName  |  developerName" and a version line with three clickable words that open
     * the privacy, permission and detail pages. AppInfo is kept in a field so those click handlers
     * can use it later.
     */
    private void showSixElement() {
        Activity context = SDKPlatform.getInstance().getMainActivity();
        appInfo = nativeIntersAd.getAppInfo();
        if (appInfo == null) {
            hideSixElement();
            return;
        }

        String appName = appInfo.getAppName();
        String version = appInfo.getVersionName();
        String developerName = appInfo.getDeveloperName();

        TextView native_inters_dev = (TextView) findId(view, context, "native_inters_dev");
        TextView native_inters_ver = (TextView) findId(view, context, "native_inters_ver");
        native_inters_dev.setText(appName + "  |  " + developerName);

        String privacyText = "隐私";
        String permissionText = "权限";
        String serviceText = "介绍";

        String allText = version + "  |  " + privacyText + "  |  " + permissionText + "  |  " + serviceText;
        native_inters_ver.setText(allText);

        SpannableString spannableString = new SpannableString(allText);
        // Spans sit at the first occurrence of each word. Example: version "1.0" gives "1.0  |  隐私
        // |  权限  |  介绍", so the spans cover 8–10, 15–17 and 22–24.
        int privacyTextStart = allText.indexOf(privacyText);
        int privacyTextEnd = privacyTextStart + privacyText.length();
        int permissionTextStart = allText.indexOf(permissionText);
        int permissionTextEnd = permissionTextStart + permissionText.length();
        int serviceTextStart = allText.indexOf(serviceText);
        int serviceTextEnd = serviceTextStart + serviceText.length();

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i("点击了隐私");
                appInfo.showPrivacyPolicy(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //没有下划线
                ds.setColor(Color.BLUE); //颜色
            }
        }, privacyTextStart, privacyTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i("点击了权限");
                appInfo.showPermissionPage(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //没有下划线
                ds.setColor(Color.BLUE); //颜色
            }
        }, permissionTextStart, permissionTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Log.i("点击了介绍");
                // The detail page is opened through the ad, while the other two pages are opened
                // through its AppInfo.
                nativeIntersAd.showAppDetailPage(context);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false); //没有下划线
                ds.setColor(Color.BLUE); //颜色
            }
        }, serviceTextStart, serviceTextEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        native_inters_ver.setText(spannableString);
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        native_inters_ver.setMovementMethod(LinkMovementMethod.getInstance());
        // Removes the highlight drawn when a link is pressed.
        native_inters_ver.setHighlightColor(Color.TRANSPARENT);
    }


    /**
     * Used when the ad has no AppInfo, so that empty developer and version rows are not shown.
     */
    private void hideSixElement() {
        Activity context = SDKPlatform.getInstance().getMainActivity();
        TextView native_inters_dev = (TextView) findId(view, context, "native_inters_dev");
        TextView native_inters_ver = (TextView) findId(view, context, "native_inters_ver");
        native_inters_dev.setVisibility(View.GONE);
        native_inters_ver.setVisibility(View.GONE);
    }

    /**
     * Shared by showNativeInters, the download listener and doHide to limit the auto-close to a
     * single time per shown ad.
     */
    private boolean isTrigPerformClick = false;

    /**
     * Timer that drives preloading. Each tick calls doLoad unless one of the guards below returns
     * first.
     */
    class TickCounter extends CountDownTimer {

        public TickCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // No loading happens while an ad is on screen or while HuaweiAdCtrl disables native
            // interstitial loads.
            if (isShow) return;
            if (HuaweiAdCtrl.getInstance().isDisableNativeIntersLoad()) return;
            // 没有安装就不预加载，已安装则排除加载
            if (AdControl.getInstance().getSwitchByAdInstType(AdInstType.FloatIcon)) {
                allPkgNames = ActiveUtils.getInstance().getAllPkgNames();
                // With the FloatIcon switch on, an empty package list skips this tick.
                if (allPkgNames.isEmpty()) return;
            }
            doLoad();
        }

        @Override
        public void onFinish() {

        }
    }

}
