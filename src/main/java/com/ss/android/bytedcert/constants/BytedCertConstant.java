/*
 * Groups the certification SDK's constants into nested interfaces, one per family of keys or
 * allowed values; interface fields are implicitly public static final, so nothing here holds
 * state.
 */
package com.ss.android.bytedcert.constants;

/**
 * Intent传参，配置参数
 */
public class BytedCertConstant {
    public interface LiveType {
        String LIVE_TYPE_REFLECTION = "reflection";
        String LIVE_TYPE_ACTION = "motion";
        String LIVE_TYPE_VIDEO = "video";
        String LIVE_TYPE_VIDEO_RECORD = "video_record";
    }

    /**
     * 是否开启美颜
     */
    public interface BeautyIntensity {
        /**
         * Intensity is a plain int where 0 turns beauty off; 40 is the only other preset given
         * here.
         */
        int NO_BEAUTY = 0;
        int MIDDLE_BEAUTY = 40;
    }

    /**
     * 拍照质量
     */
    public static final int H5_COMPRESS_RATE = 85;

    public static final String ACTION_NUM = "action_num";

    public interface DifficultyLevel {
        String HARD = "hard";
        String NORMAL = "normal";
    }

    /**
     * The prefix ends in a hyphen, so a key built from it reads like h5-params-name with no
     * separator to add.
     */
    public static final String H5_PARAMS_PREFIX = "h5-params-";

    public interface WebInfo {
        String WEB_URL = "web_url";
        String WEB_TITLE = "web_title";
        String ENTRY_PAGE_ADDRESS = "entry_page_address";
    }

    /**
     * 参数key
     */
    public interface CertKey {
        String TICKET = "ticket";
        String FLOW = "flow";
        String MODE = "mode";
        String SCENE = "scene";
        String IDENTITY_CODE = "identity_code";
        String IDENTITY_NAME = "identity_name";
        String SDK_VERSION = "sdk_version";
        String ALGO_ACTION_VERSION = "algo_action_version";
        /**
         * The key text is cert_app_id, unlike EventConstant.Key.APP_ID, which is app_id, so the
         * two cannot be swapped.
         */
        String APP_ID = "cert_app_id";
        // 活体检测类型 reflection and motion
        String LIVE_TYPE = "liveness_type";
        // 使用SystemV1 或 System V2
        String USE_SYSTEM_V2 = "use_system_v2";

        String USE_NEW_API = "use_new_api";

        String VERIFY_CHANNEL = "verify_channel";
    }

    /**
     * 标记位
     */
    public interface CertValue {
        String VALUE_BYTE = "byte";
        /**
         * Matching is case-sensitive and aliCloud keeps its capital C.
         */
        String VALUE_ALICLOUD = "aliCloud";
    }
}
