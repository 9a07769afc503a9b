/*
 * Reads the SDK config from the sdk_config.properties asset and talks to the LT server over HTTP:
 * a device login, a fetch of ad params, and stat posts. All requests run one after another on a
 * single worker thread. A stat queued after login therefore runs only once login has finished.
 * Login results and ad params are posted back to the main thread, where they reach AdControl and
 * SDKPlatform's listeners.
 */
package com.lt.sdk.base.server;

import android.provider.Settings;

import com.lt.sdk.base.app.ApplicationHolder;
import com.lt.sdk.base.common.log.Log;
import com.lt.sdk.base.control.AdControl;
import com.lt.sdk.base.model.SDKParams;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.pub.SDKPlatform;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地配置与LT服务器请求：登录、广告参数、统计上报。请求在后台线程依次执行，结果回到主线程
 */
public class ServerManager {
    private static ServerManager instance = null;

    public static ServerManager getInstance() {
        if (instance == null) {
            instance = new ServerManager();
        }
        return instance;
    }

    /**
     * Static, so every login in this process reuses the same fallback id.
     */
    private static String randomDeviceId; // ANDROID_ID为空时，本进程内使用的设备id

    /**
     * One worker thread: login and stat tasks run strictly in submission order, never in parallel.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private SDKParams sdkParams;
    private UserInfo userInfo; // 只在后台线程读写

    public SDKParams getSDKParams() {
        // Loaded once. If the asset can't be read, the error is logged and SDKParams is built from
        // whatever properties were loaded. That result is cached too, so the file is not read
        // again.
        if (sdkParams == null) {
            Properties properties = new Properties();
            try (InputStream in = ApplicationHolder.getCurrApplication().getAssets().open("sdk_config.properties")) {
                properties.load(in);
            } catch (IOException e) {
                Log.e("read sdk_config.properties failed: " + e);
            }
            sdkParams = new SDKParams(properties);
        }
        return sdkParams;
    }

    /**
     * 登录后通知 onLoginResult(70)，再获取广告参数交给AdControl并通知 onResult(90)；请求失败只记日志
     */
    public void login() {
        // Both values are read on the calling thread before the task is queued, since they go
        // through ApplicationHolder's Application.
        String serverUrl = getSDKParams().getString("LT_SERVER_URL");
        String deviceId = getDeviceId();
        executor.execute(() -> {
            try {
                JSONObject login = new JSONObject(request(serverUrl + "/login?deviceId=" + URLEncoder.encode(deviceId, "UTF-8"), null));
                userInfo = new UserInfo(login.getString("userId"));
                // A local copy for the lambdas: they need an effectively final value, and the
                // main-thread callback then never reads the field that only the worker uses.
                UserInfo info = userInfo;
                SDKPlatform.getInstance().runOnMainThread(() -> SDKPlatform.getInstance().onLoginResult(70, info));

                // Runs only after the login reply parses. A failure in either request skips
                // everything after it in this task, so neither the ad params nor result 90 reach
                // the main thread.
                JSONObject params = new JSONObject(request(serverUrl + "/adParams?userId=" + URLEncoder.encode(info.getUserId(), "UTF-8"), null));
                SDKPlatform.getInstance().runOnMainThread(() -> {
                    try {
                        // If AdControl throws on the params, the error is logged and onResult(90)
                        // is not sent.
                        AdControl.getInstance().setAdParams(params);
                    } catch (JSONException e) {
                        Log.e("ad params: " + e);
                        return;
                    }
                    SDKPlatform.getInstance().onResult(90, "ad params");
                });
            } catch (IOException | JSONException e) {
                Log.e("LT server login failed: " + e);
            }
        });
    }

    /**
     * 统计上报 POST /stat
     */
    public void sendStat(String adType, String event) {
        String serverUrl = getSDKParams().getString("LT_SERVER_URL");
        executor.execute(() -> {
            try {
                // userInfo is read on the worker thread, after any login queued earlier has
                // finished.
                JSONObject body = new JSONObject()
                        .put("userId", userInfo.getUserId())
                        .put("adType", adType)
                        .put("event", event);
                request(serverUrl + "/stat", body.toString());
            } catch (IOException | JSONException e) {
                Log.e("stat report failed: " + e);
            }
        });
    }

    private String getDeviceId() {
        // ANDROID_ID is used when present. Otherwise a random UUID is made once and kept in the
        // static field, so each new process sends a different id.
        String deviceId = Settings.Secure.getString(ApplicationHolder.getCurrApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId == null) {
            if (randomDeviceId == null) {
                randomDeviceId = UUID.randomUUID().toString();
            }
            deviceId = randomDeviceId;
        }
        return deviceId;
    }

    /**
     * body为null时GET，否则POST JSON；返回应答正文
     */
    private static String request(String url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Five-second limits, one on connecting and one on reading.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            if (body != null) {
                // Enabling output makes HttpURLConnection send a POST; with a null body it stays a
                // GET.
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            // HttpURLConnection throws IOException here for an error status, which the calling
            // tasks catch and log.
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                // Copies 4096 bytes at a time, then decodes the whole reply as UTF-8.
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on every path, including after an exception.
            conn.disconnect();
        }
    }
}
