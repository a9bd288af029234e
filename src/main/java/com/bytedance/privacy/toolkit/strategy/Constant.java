/*
 * Shared string keys and integer codes. The string groups name report fields about the app and
 * device, per-API frequency data, and stored entry names. The integer groups are two separate code
 * sets: message kinds 1 to 3 and cache kinds 0 to 4.
 */
package com.bytedance.privacy.toolkit.strategy;

public class Constant {

    public static final String KEY_AID = "aid";
    public static final String KEY_HOST_AID = "host_aid";
    public static final String KEY_APP_NAME = "app_name";

    public static final String KEY_UUID = "uuid";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_CHANNEL = "channel";

    public static final String KEY_VERSION_CODE = "version_code";
    public static final String KEY_VERSION_NAME = "version_name";
    public static final String KEY_PRIVACY_SDK_VERSION = "privacy_sdk_version";

    public static final String KEY_DEVICE_BRAND = "device_brand";
    public static final String KEY_DEVICE_TYPE = "device_type";
    public static final String KEY_DEVICE_MANUFACTURER = "device_manufacturer";
    public static final String KEY_DEVICE_MODEL = "device_model";
    public static final String KEY_OS_API = "os_api";

    public static final String KEY_PLATFORM = "device_platform";
    public static final String KEY_OS = "os";
    public static final String KEY_OS_VERSION = "os_version";

    public static final String KEY_SETTING_ID = "setting_id";
    public static final String KEY_UPDATE_VERSION_CODE = "update_version_code";

    /**
     * KEY_FREQUENCY has the same text as the frequency_config JSON key on ApiConfig and
     * FrequencyApiGroup, and KEY_CALL_THRESHOLD matches the call_threshold key on FrequencyConfig.
     * The annotations use their own literals, so editing one side does not change the other.
     */
    public static final String KEY_API_RET = "api_ret";
    public static final String KEY_FREQUENCY = "frequency_config";
    public static final String KEY_TIME_RECORD = "time_record";
    public static final String KEY_TIME_INTERVAL = "time_interval";
    public static final String KEY_API_PERSISTENT = "api_persistent";
    public static final String KEY_CALL_THRESHOLD = "call_threshold";
    public static final String KEY_CALL_NAME = "caller_name";

    /**
     * These strings act as lookup names, so a value saved under one name is found only by that
     * same string; renaming one leaves earlier saved data under the old name.
     */
    public static final String SP_PROXY_TOGGLE = "key_proxy_toggle";
    public static final String SP_SCENE = "key_scene";
    public static final String SP_STRATEGY = "key_online_strategy";
    public static final String SP_SETTINGS = "key_settings";
    public static final String SP_USE_TEENAGER_MODE = "key_teenager_mode";
    public static final String SP_USE_BASIC_MODE = "key_basic_mode";
    public static final String SP_AGREE_PRIVACY_POLICY = "key_privacy_policy";
    public static final String SP_REPO = "mobius_kv";
    public static final String PRIVACY_SHARED_PREFERENCE = "sp_privacy_toolkit";

    public static final String SETTING_NAME = "mobius_sdk";
    public static final String AID = "YOUR_APP_ID";

    /**
     * Message codes. The three values are distinct so they can be told apart in one switch, and a
     * new code needs a value not already used here.
     */
    public static final int KEY_MSG_BACKGROUND = 1;
    public static final int KEY_MSG_FOREGROUND = 2;
    public static final int KEY_MSG_INIT_MONITOR = 3;

    /**
     * Cache kinds, numbered 0 to 4 with the default as 0. Values 1 to 3 overlap the message codes,
     * so the two sets must not be mixed in one comparison.
     */
    public static final int KEY_CACHE_DEFAULT = 0;
    public static final int KEY_CACHE_INVOKE  = 1;
    public static final int KEY_CACHE_FREQUENCY = 2;
    public static final int KEY_CACHE_FREQUENCY_GROUP = 3;
    public static final int KEY_CACHE_FREQUENCY_PERSISTENT = 4;
}
