/*
 * Callbacks the SDK reports to the game: results of init, login, pay and redeem, account switch,
 * logout, and a generic status with description.
 */
package com.lt.sdk.base.listener;

import com.lt.sdk.base.model.UserInfo;
import com.lt.sdk.base.verify.UToken;

public interface ISDKListener {
    void onInitResult(int status, String desc);

    void onLoginResult(int status, UserInfo info);

    void onSwitchAccount(UToken uToken);

    void onLogout();

    void onPayResult(int status, String desc);

    void onRedeemResult(String desc);

    void onResult(int status, String desc);
}
