/*
 * Singleton that keeps the server's ad parameters, the current display state and three Activity
 * lifecycle listener lists. setAdParams fills the parameter fields from one JSON object; until it
 * runs every switch reads off, inout is closed with interval 0 and popup type None, scInfo is
 * empty and icInfo is null. Setters record which handler is showing, and isShowIntersOrVideo tests
 * the inters and video ones. onActivityResume, onActivityPause and onActivityStop pass the
 * Activity to each listener of their list in registration order.
 */
package com.lt.sdk.base.control;

import android.app.Activity;
import android.content.res.Configuration;

import com.lt.sdk.base.control.listener.ABActivityOnPauseListener;
import com.lt.sdk.base.control.listener.ABActivityOnResumeListener;
import com.lt.sdk.base.control.listener.ABActivityOnStopListener;
import com.lt.sdk.base.model.AdInstType;
import com.lt.sdk.base.model.AdType;
import com.lt.sdk.base.model.InoutPopupType;
import com.lt.sdk.base.plugin.ad.AdHandler;
import com.lt.sdk.base.pub.SDKPlatform;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 广告控制：服务器广告参数（开关、切入切出、scInfo、icInfo），显示状态与生命周期监听
 */
public class AdControl {
    private static AdControl instance = null;

    /**
     * Created on the first call; later calls return the same object.
     */
    public static AdControl getInstance() {
        if (instance == null) {
            instance = new AdControl();
        }
        return instance;
    }

    //region 服务器参数
    private final Map<AdInstType, Boolean> switches = new HashMap<>(); // 各广告实例开关
    private boolean openInout = false; // 切入切出开关
    private long inoutInterval = 0; // 切入切出间隔，秒
    private InoutPopupType inoutPopupType = InoutPopupType.None;
    private String scInfo = "";
    /**
     * null until setAdParams runs; getIcInfo returns it as is.
     */
    private JSONObject icInfo;
    private boolean ic = false;
    private boolean attributionBuyUser = false; // 归因的买量用户
    //endregion

    //region 状态
    private int inoutReason = -1; // 切入切出原因，-1 表示未满足条件
    /**
     * 0 until setInoutLastRunTime is called, so the first interval check finds the interval long
     * passed.
     */
    private long inoutLastRunTime = 0;
    private AdInstType inoutShowAdType;
    private AdHandler tryShowIntersInst;
    private AdHandler isShowIntersInst;
    private AdHandler isShowVideoInst;
    private AdInstType isShowBannerInstType;
    private boolean scClickNotBeClose = false;
    private boolean showVideoByInters = false;
    private boolean videoAsInters = false;
    private int bannerCloseTimes = 0;
    private long bannerLastHideTime = 0;
    private long bannerLastBeCloseTime = 0;
    private long intersLastHideTime = 0;
    private long videoLastHideTime = 0;
    //endregion

    private final List<ABActivityOnResumeListener> activityOnResumeListeners = new ArrayList<>();
    private final List<ABActivityOnPauseListener> activityOnPauseListeners = new ArrayList<>();
    private final List<ABActivityOnStopListener> activityOnStopListeners = new ArrayList<>();

    /**
     * 解析服务器下发的广告参数
     */
    public void setAdParams(JSONObject params) throws JSONException {
        // Cleared first, so an instance missing from the new switches reads off. Missing keys or
        // wrong types throw JSONException, and a name outside AdInstType or InoutPopupType throws
        // IllegalArgumentException from valueOf; fields assigned before the throw keep their new
        // values, later ones keep the old.
        switches.clear();
        JSONObject switchObj = params.getJSONObject("switches");
        Iterator<String> keys = switchObj.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            switches.put(AdInstType.valueOf(key), switchObj.getBoolean(key));
        }
        JSONObject inout = params.getJSONObject("inout");
        openInout = inout.getBoolean("open");
        inoutInterval = inout.getLong("interval");
        inoutPopupType = InoutPopupType.valueOf(inout.getString("popupType"));
        // Kept as the array's JSON text, not as a JSONArray.
        scInfo = params.getJSONArray("scInfo").toString();
        icInfo = params.getJSONObject("icInfo");
        ic = params.getBoolean("ic");
        attributionBuyUser = params.getBoolean("attribution");
    }

    public boolean getSwitchByAdInstType(AdInstType instType) {
        Boolean on = switches.get(instType);
        // An absent instance type counts as off; the null check also keeps the unboxing from
        // failing.
        return on != null && on;
    }

    /**
     * 可弹出的广告：同一实例类型（isChange时同一广告类型的任意实例）且开关打开
     */
    public List<AdHandler> getCanEjectAdList(AdType adType, AdInstType instType, boolean isChange, List<AdHandler> handlers) {
        List<AdHandler> list = new ArrayList<>();
        for (AdHandler handler : handlers) {
            // With isChange any handler whose type equals adType is taken, whatever its instance
            // type; without it the instance type must equal instType and adType is ignored. Either
            // way the handler's own instance switch must be on, and the list keeps the input
            // order.
            boolean match = isChange ? handler.type == adType : handler.instType == instType;
            if (match && getSwitchByAdInstType(handler.instType)) {
                list.add(handler);
            }
        }
        return list;
    }

    public boolean isOpenInout() {
        return openInout;
    }

    public InoutPopupType getInoutPopupType() {
        return inoutPopupType;
    }

    public String getScInfo() {
        return scInfo;
    }

    public JSONObject getIcInfo() {
        return icInfo;
    }

    public boolean isIc() {
        return ic;
    }

    public boolean isAttributionBuyUser() {
        return attributionBuyUser;
    }

    public int getInoutReason() {
        return inoutReason;
    }

    public void setInoutReason(int inoutReason) {
        this.inoutReason = inoutReason;
    }

    /**
     * 距上次切入切出未达到间隔时间
     */
    public boolean isAttainInoutIntervalLimit() {
        // The interval is in seconds and compared in ms: with interval 30 and the last run 10 s
        // ago, 10000 < 30000 gives true; at 31 s ago it gives false.
        return System.currentTimeMillis() - inoutLastRunTime < inoutInterval * 1000;
    }

    public void setInoutLastRunTime() {
        inoutLastRunTime = System.currentTimeMillis();
    }

    public void setInoutShowAdType(AdInstType inoutShowAdType) {
        this.inoutShowAdType = inoutShowAdType;
    }

    /**
     * 插屏或视频显示中
     */
    public boolean isShowIntersOrVideo() {
        // Only the inters and video slots count; a showing banner does not.
        return isShowIntersInst != null || isShowVideoInst != null;
    }

    public boolean isPortrait() {
        // Reads the orientation of the main activity's current configuration; a square or
        // undefined orientation gives false.
        return SDKPlatform.getInstance().getMainActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public void setTryShowIntersInst(AdHandler tryShowIntersInst) {
        this.tryShowIntersInst = tryShowIntersInst;
    }

    public void setIsShowIntersInst(AdHandler isShowIntersInst) {
        this.isShowIntersInst = isShowIntersInst;
    }

    public void setIsShowVideoInst(AdHandler isShowVideoInst) {
        this.isShowVideoInst = isShowVideoInst;
    }

    public void setIsShowBannerInstType(AdInstType isShowBannerInstType) {
        this.isShowBannerInstType = isShowBannerInstType;
    }

    public boolean isScClickNotBeClose() {
        return scClickNotBeClose;
    }

    public void setScClickNotBeClose(boolean scClickNotBeClose) {
        this.scClickNotBeClose = scClickNotBeClose;
    }

    public void setShowVideoByInters(boolean showVideoByInters) {
        this.showVideoByInters = showVideoByInters;
    }

    public void setVideoAsInters(boolean videoAsInters) {
        this.videoAsInters = videoAsInters;
    }

    public void bannerCloseTimesIncrement() {
        bannerCloseTimes++;
    }

    public void setBannerLastHideTime(long bannerLastHideTime) {
        this.bannerLastHideTime = bannerLastHideTime;
    }

    public void setBannerLastBeCloseTime(long bannerLastBeCloseTime) {
        this.bannerLastBeCloseTime = bannerLastBeCloseTime;
    }

    /**
     * Stores the current wall-clock time in ms, unlike the banner setters, which take the time as
     * an argument.
     */
    public void setIntersLastHideTime() {
        intersLastHideTime = System.currentTimeMillis();
    }

    public void setVideoLastHideTime() {
        videoLastHideTime = System.currentTimeMillis();
    }

    //region 生命周期监听
    public void addActivityOnResumeListener(ABActivityOnResumeListener listener) {
        activityOnResumeListeners.add(listener);
    }

    public void addActivityOnPauseListener(ABActivityOnPauseListener listener) {
        activityOnPauseListeners.add(listener);
    }

    public void addActivityOnStopListener(ABActivityOnStopListener listener) {
        activityOnStopListeners.add(listener);
    }

    public void onActivityResume(Activity activity) {
        // Listeners are never removed here; one added twice runs twice per event.
        for (ABActivityOnResumeListener listener : activityOnResumeListeners) {
            listener.onResume(activity);
        }
    }

    public void onActivityPause(Activity activity) {
        for (ABActivityOnPauseListener listener : activityOnPauseListeners) {
            listener.onPause(activity);
        }
    }

    public void onActivityStop(Activity activity) {
        for (ABActivityOnStopListener listener : activityOnStopListeners) {
            listener.onStop(activity);
        }
    }

    /**
     * 把事件码通知SDK监听器，附带Activity类名
     */
    public void sendActivityListener(int code, Activity activity) {
        // Reports the code to SDKPlatform.onResult with the Activity's fully qualified class name
        // as the description.
        SDKPlatform.getInstance().onResult(code, activity.getClass().getName());
    }
    //endregion
}
