/*
 * Holds the user id parsed from the LT server's login reply; it cannot change after construction.
 */
package com.lt.sdk.base.model;

/**
 * LT服务器登录后的用户信息
 */
public class UserInfo {
    private final String userId;

    public UserInfo(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}
