/*
 * Holds the ad SDK's shared constants: service hosts and request paths, intervals and timeouts in
 * milliseconds, key names for mediation extras and privacy or consent data, and default ad sizes.
 * Fields without a modifier are visible only inside this package, and the public ones are visible
 * to callers outside it. SIS_END_POINT and AAX_ROUTE53_ENABLED_CNAME are static but not final, so
 * package code can reassign them at run time. INTEGRATED_OM_VERSION is computed when the class
 * loads by calling the OM SDK, so the OMID library must be present before any constant here is
 * read. For a version string such as "1.4.2-x", that computation keeps the part before the first
 * hyphen and turns dots into underscores, giving "1_4_2".
 */
package com.quarario.device.ads;

import com.iab.omid.library.amazon.Omid;

import java.util.Arrays;
import java.util.List;

public class DtbConstants {

    // List of keys which will be excluded from parent map if this is in root map
    static final List<String> BLACK_LIST = Arrays.asList("status", "errorCode", "instrPixelURL");

    // sdk version
    public static final String SDK_VERSION = "9.9.5";

    // sis checkin interval: 1 day
    static final long SIS_CHECKIN_INTERVAL = 24 * 60 * 60 * 1000;

    static final String EMPTY_JSON_STRING = "{}";

    // http config
    static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    /**
     * This value already ends with the same "/api3" segment as SIS_SERVER_PATH, unlike
     * SIS_END_POINT, which holds only the host.
     */
    static final String sisEndPoint = "s.amazon-adsystem.com/api3";

    static final String adServerPath = "/e/msdk/ads";

    // Android Player : video ad
    static final String adVideoServerPath = "/e/vsdk/ads";

    public static final String AAX_HOSTNAME = "aax-us.amazon-adsystem.com";
    static String SIS_END_POINT = "s.amazon-adsystem.com";

    // routification
    static String AAX_ROUTE53_ENABLED_CNAME = "aax.amazon-adsystem.com";

    /**
     * These relative paths begin with "/" because the host constants have no trailing slash.
     */
    static final String generatePath = "/generate_did";
    static final String pingPath = "/ping";
    static final String updatePath = "/update_dev_info";

    // sis ping interval
    static final long SIS_PING_INTERVAL = 30L * 24 * 60 * 60 * 1000;

    static final String SIS_SERVER_PATH = "/api3";

    // Device Truth Config
    static final int DTB_PROD = 1;
    static final int DTB_GAMMA = 2;
    static final int DTB_BETA = 3;
    /**
     * A compile-time constant that picks one of the three stage values above, here 1.
     */
    static final int DTB_DOMAIN = DTB_PROD;
    static final String DTB_CONFIG_ENDPOINT = "mads.amazon-adsystem.com";

    static final String DTB_CONFIG_PATH = "/msdk/getConfig";

    // time after which request id map entries will get cleared
    static final long AD_MOB_REQUESTID_MAP_CLEAR_INTERVAL = 29000;

    /**
     * Bid requests allow 5,000 ms, while the network read timeout below allows 60,000 ms.
     */
    static final int BID_TIMEOUT = 5 * 1000;

    // load override properties
    static final String OVERRIDE_PROPERTIES_PATH = "/aps_override_properties/override.properties";


    public static final String AD_MOB_WIDTH_KEY = "amazon_custom_event_width";
    public static final String AD_MOB_HEIGHT_KEY = "amazon_custom_event_height";
    public static final String AD_MOB_SLOTGROUP_KEY = "amazon_custom_event_slot_group";
    public static final String AD_MOB_SLOTUUID_KEY = "amazon_custom_event_slot_uuid";
    public static final String AD_MOB_REQUEST_ID_KEY = "amazon_custom_event_request_id";
    public static final String AD_MOB_iSVIDEO_KEY = "amazon_custom_event_is_video";
    public static final String APS_ADAPTER_VERSION_2 = "2.0";
    /**
     * APS_ADAPTER_VERSION is a key name, and APS_ADAPTER_VERSION_2 is a value that can be stored
     * under it.
     */
    public static final String APS_ADAPTER_VERSION = "amazon_custom_event_adapter_version";

    // CCPA privacy keys
    public static final String APS_AD_MOB_CONST_CCPA_APS_PRIVACY = "aps_privacy";
    public static final String APS_AD_MOB_CONST_CCPA_US_PRIVACY = "us_privacy";

    /**
     * Interstitial ad size
     */
    static final int INTERSTITIAL_HEIGHT = 9999;
    static final int INTERSTITIAL_WIDTH = 9999;

    // Default player ad size
    public static final int DEFAULT_PLAYER_WIDTH = 320;
    public static final int DEFAULT_PLAYER_HEIGHT = 480;

    // Android Player : Static css/js resource location
    public static final String DTB_WEB_RESOURCES = "c.amazon-adsystem.com/";
    /**
     * Both endpoint constants end in "/" and OM_JS_RESOURCE has no leading slash, so joining an
     * endpoint with the resource path yields exactly one separator.
     */
    static final String OM_JS_ENDPOINT = "video-player.aps.amazon-adsystem.com/";
    static final String OM_JS_RESOURCE = "static/omsdk/";
    public static final int APS_ANALYTICS_ADDITIONAL_VALUE_SIZE_LIMIT = 100;

    public static final String MEDIATION_NAME = "mediationName";
    // mediation partner identifier string
    static final String UNITY_FRAMEWORK_NAME = "unity";
    static final String NATIVE_FRAMEWORK_NAME = "native";
    // Network conditions
    static final int NETWORK_READ_TIMEOUT = 60 * 1000;

    /**
     * The older IABConsent_ keys stay package-private, while the IABTCF_ keys below are public.
     * All of them are key names from the IAB consent frameworks.
     */
    final static String IABCONSENT_SUBJECT_TO_GDPR = "IABConsent_SubjectToGDPR";
    final static String IABCONSENT_CONSENT_STRING = "IABConsent_ConsentString";

    public final static String IABTCF_TC_STRING = "IABTCF_TCString";
    public final static String IABTCF_GDPR_APPLIES = "IABTCF_gdprApplies";

    /**
     * Key names used to read data under the IAB Global Privacy Platform.
     */
    final static String IABGPP_GppSID = "IABGPP_GppSID";
    final static String IABGPP_HDR_GppString = "IABGPP_HDR_GppString";

    final static int FIREOS_ADTRACKING_NOT_LIMITED = 0;


    public static final String NATIVE_OS_NAME = "android";

    static final String SDK_NAME = "Amazon DTB Ads API";
    static final String SDK_VERSION_PREFIX = "aps-android";
    static final String SDK_DISTRIBUTION_KEY_NAME = "distribution";

    static final String OM_SDK_PARTNER_KEY_NAME = "omidPartnerName";
    static final String OM_SDK_PARTNER_VERSION_KEY_NAME = "omidPartnerVersion";
    static final String OM_SDK_DEFAULT_PARTNER_NAME = "Amazon1";

    static final String SDK_DISTRIBUTION_MARKER_WITH_JSON =
            "aps_distribution_marker.json";

    // Privacy Locations message keys
    final static String PRIVACY_LOCATION_KEY = "location";
    final static String PRIVACY_LOCATION_MODE_KEY = "mode";
    /**
     * These mode values are compared as exact, case-sensitive strings.
     */
    final static String PRIVACY_LOCATION_COMPUTE_MODE = "Compute";
    final static String PRIVACY_LOCATION_FIXED_MODE = "Fixed";
    final static String PRIVACY_LOCATION_RESTRICTED_MODE = "Restricted";
    final static String PRIVACY_LOCATION_ACCURACY_IN_METERS_KEY = "accuracyInMeters";

    // Remote configs
    final static String CONFIG_CHECK_IN_TTL_FEATURE = "config_check_in_ttl_feature_v2";

    // default and minimum ttl related to config server
    final static long DEFAULT_CONFIG_CHECK_IN_TTL_IN_MILLISECONDS = 48 * 60 * 60 * 1000;
    /**
     * The minimum is 15 × 60 × 1000 = 900,000 ms. The default above is computed in int arithmetic
     * as 172,800,000 ms, which fits in an int. A product past 2,147,483,647 would need a long
     * operand, like the 30L in the ping interval, because 30 days in milliseconds is
     * 2,592,000,000.
     */
    final static long MINIMUM_CONFIG_CHECK_IN_TTL_IN_MILLISECONDS = 15 * 60 * 1000;

    final static String AMAZON_MOBILE = "amazonmobile";
    final static String AD_TRACKING_ENABLED = "ad-tracking";
    final static String NETWORK_TYPE_WIFI = "Wifi";
    final static String NETWORK_TYPE_LTE = "13";
    final static String NETWORK_TYPE_UNKNOWN = "0";

    // location settings related values
    final static String GPS_AVAILABLE_SETTING = "gps-available";

    static final int MEDIATION_ENCODED_PRICE_POINT_LENGTH = 8;

    // Integrated OM SDK version, e.g. "1_4_2"
    final static String INTEGRATED_OM_VERSION = Omid.getVersion().split("-")[0].replace(".", "_");

    /**
     * This message is a single compile-time constant built by concatenation, and its text asks
     * callers to use AdRegistration.getInstance(...) before making other SDK calls.
     */
    static final String MDTB_NOT_INITIALIZED = "mDTB was not initialized, " +
            "please use AdRegistration.getInstance(...) before using other SDK calls";
}
