/*
 * Shared string keys and sentinel values; INVALID_VALUE is -1, and the response keys come as a
 * success and an error pair.
 */
package com.quarario.aps.ads;

public interface ApsConstants {

    String EMPTY_STRING = "";

    int INVALID_VALUE = -1;

    String OMID_PARTNER_NAME = "omidPartnerName";

    String OMID_PARTNER_VERSION = "omidPartnerVersion";

     String UNITYLEVELPLAY_NETWORK_DATA_KEY = "APS";

    String AMAZON_SUCCESS_RESPONSE = "amazon_ad_response";
    String AMAZON_ERROR_RESPONSE = "amazon_ad_error";

}
