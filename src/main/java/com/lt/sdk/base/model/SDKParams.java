/*
 * Wraps Properties for reads by key as a string or a boolean.
 */
package com.lt.sdk.base.model;

import java.util.Properties;

/**
 * 本地配置参数（assets中的sdk_config.properties）
 */
public class SDKParams {
    private final Properties properties;

    public SDKParams(Properties properties) {
        this.properties = properties;
    }

    public boolean contains(String key) {
        return properties.containsKey(key);
    }

    public String getString(String key) {
        // null when the key is absent.
        return properties.getProperty(key);
    }

    public boolean getBoolean(String key) {
        // parseBoolean gives true only for true in any letter case, so a missing key or any other
        // text reads false.
        return Boolean.parseBoolean(properties.getProperty(key));
    }
}
