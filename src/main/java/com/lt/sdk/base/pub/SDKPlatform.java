/*
 * Entry point of the SDK. init stores the main activity, publishes its Application to
 * ApplicationHolder, routes activity lifecycle events to AdControl, starts HuaweiAdCtrl and begins
 * the server login. Login and ad-params results come back through onLoginResult and onResult,
 * which pass them to every registered ISDKListener in the order added.
 */
package com.lt.sdk.base.pub;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lt.sdk.ad.huawei.HuaweiAdCtrl;
import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.server.ServerManager;

import java.util.ArrayList;
import java.util.List;

/**
 * SDK入口：游戏的主Activity调用init，SDK监听器收到登录和服务器参数的结果
 */
public class SDKPlatform {
    private static SDKPlatform instance = null;

    public static SDKPlatform getInstance() {
        if (instance == null) {
            instance = new SDKPlatform();
        }
        return instance;
    }

    private Activity mainActivity;
    private final List<ISDKListener> sdkListeners = new ArrayList<>();

    public void init(Activity activity) {
        mainActivity = activity;
        // Must come before the login, since ServerManager reads its config asset and the device id
        // through ApplicationHolder.
        ApplicationHolder.setCurrApplication(activity.getApplication());
        // 生命周期转给AdControl的resume/pause/stop监听器
        activity.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            // Registered on the Application, so resume, pause and stop of every activity in the
            // app reach AdControl, not just the main one; each init call registers another set of
            // callbacks.
            @Override
            public void onActivityResumed(Activity activity) {
                AdControl.getInstance().onActivityResume(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                AdControl.getInstance().onActivityPause(activity);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                AdControl.getInstance().onActivityStop(activity);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });

        // This runs synchronously on the main thread, while login only posts its results back to
        // the main looper later. So HuaweiAdCtrl is initialised before either result is delivered.
        HuaweiAdCtrl.getInstance().onAppCreate();
        HuaweiAdCtrl.getInstance().init(activity);
        ServerManager.getInstance().login();
    }

    public void addSDKListener(ISDKListener listener) {
        sdkListeners.add(listener);
    }

    public Activity getMainActivity() {
        return mainActivity;
    }

    public void runOnMainThread(Runnable runnable) {
        // Always posts, even when called on the main thread, so the runnable runs after the
        // current message rather than inline.
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public void onLoginResult(int status, UserInfo userInfo) {
        // ServerManager calls this only after a login reply parses, passing 70, on the main
        // thread.
        for (ISDKListener listener : sdkListeners) {
            listener.onLoginResult(status, userInfo);
        }
    }

    public void onResult(int status, String desc) {
        for (ISDKListener listener : sdkListeners) {
            listener.onResult(status, desc);
        }
    }
}
