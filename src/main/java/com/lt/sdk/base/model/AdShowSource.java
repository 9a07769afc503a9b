/*
 * Where an ad show started; CALL is the only value.
 */
package com.lt.sdk.base.model;

public enum AdShowSource {
    CALL
}
