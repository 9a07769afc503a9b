/*
 * Registers an SDK listener that prints each callback with its status and description, and an ad
 * listener that prints each ad result with its instance type, then starts the SDK with this
 * activity. Both listeners are added before init is called, so they are in place before anything
 * init reports.
 */
package com.lt.sdk.example;

import android.app.Activity;
import android.os.Bundle;

import com.lt.sdk.base.listener.ISDKListener;
import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.pub.SDKAdPlatform;
import com.lt.sdk.base.pub.SDKPlatform;
import com.lt.sdk.base.verify.UToken;

/**
 * The game's part: prints every code that the SDK and its ads send, then starts the SDK.
 */
public class ExampleActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous listener implements every ISDKListener method; onLoginResult prints only
        // the status and ignores the UserInfo.
        SDKPlatform.getInstance().addSDKListener(new ISDKListener() {
            @Override
            public void onInitResult(int status, String desc) {
                System.out.println("sdk init: " + status + " " + desc);
            }

            @Override
            public void onLoginResult(int status, UserInfo info) {
                System.out.println("sdk login: " + status);
            }

            @Override
            public void onSwitchAccount(UToken uToken) {
                System.out.println("sdk switch account");
            }

            @Override
            public void onLogout() {
                System.out.println("sdk logout");
            }

            @Override
            public void onPayResult(int status, String desc) {
                System.out.println("sdk pay: " + status + " " + desc);
            }

            @Override
            public void onRedeemResult(String desc) {
                System.out.println("sdk redeem: " + desc);
            }

            @Override
            public void onResult(int status, String desc) {
                System.out.println("sdk result: " + status + " " + desc);
            }
        });
        // IAdListener has a single method, so a lambda serves; it reads only the instance type
        // from the AdParams.
        SDKAdPlatform.getInstance().addAdListener((status, adParams) ->
                System.out.println("ad result: " + status + " " + adParams.getInstType()));
        SDKPlatform.getInstance().init(this);
    }
}
