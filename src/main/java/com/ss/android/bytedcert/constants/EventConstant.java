/*
 * Holds the tracking vocabulary as three nested interfaces. Event lists event names, Key lists
 * parameter names, and Value lists the fixed strings some parameters take. Every field is an
 * implicitly public static final String, so the class keeps no state and needs no call order. A
 * constant counts only through its exact text, and a few texts repeat across interfaces.
 */
package com.ss.android.bytedcert.constants;

/**
 * 埋点常量
 */
public class EventConstant {

    /**
     * Every event text is its constant name in lowercase except SDK_EXCEPTION, so a name can be
     * found from its text and back.
     */
    public interface Event {
        String CERT_START_BYTED_CERT = "cert_start_byted_cert"; // SDK初始化参数
        String CERT_START_FACE_LIVE = "cert_start_face_live"; // 活体检测进入参数
        String FACE_DETECTION_ENTER = "face_detection_enter";

        String CERT_START_FACE_LIVE_INTERNAL = "cert_start_face_live_internal";
        String SDK_FINAL_RESULT = "sdk_final_result";  // SDK最终结果
        String FACE_DETECTION_PROMPT = "face_detection_prompt"; // 活体检测提示信息
        String FACE_DETECTION_CAMERA_PERMIT = "face_detection_camera_permit";// 请求前置摄像头权限
        String FACE_DETECTION_START = "face_detection_start";   // 准备活体检测
        String FACE_DETECTION_IMAGE_RESULT = "face_detection_image_result";// 活体检测照片请求结果
        String FACE_DETECTION_LIVE_RESULT = "face_detection_live_result";// 活体检测结果
        String FACE_DETECTION_COLOR_QUALITY = "face_detection_color_quality";// 照片质量检测
        String FACE_DETECTION_COLOR_RESULT = "face_detection_color_result";// 照片质量检测结果
        String FACE_DETECTION_VIDEO_QUALITY = "face_detection_video_quality";// 视频质量检测
        String FACE_DETECTION_VIDEO_ERROR = "face_detection_video_error";
        String FACE_DETECTION_VIDEO_RESULT = "face_detection_video_result";// 视频质量检测结果
        String FACE_DETECTION_FINAL_RESULT = "face_detection_final_result";// 活体检测最终结果
        String FACE_DETECTION_START_WEB_REQ = "face_detection_start_web_req";// 发起活体检测webreq
        String FACE_DETECTION_SUCCESS = "face_detection_success";// 活体检测成功
        String FACE_DETECTION_FAIL_POPUP = "face_detection_fail_popup";// 检测失败弹窗
        String FACE_DETECTION_FAIL = "face_detection_fail";

        String RETURN_PREVIOUS_PAGE = "return_previous_page";// 关闭按钮
        String CONFIRM_BACK_POPUP = "confirm_back_popup";// 二次确认弹窗

        /**
         * This is the one event whose text gains a byted_cert_ prefix that the constant name
         * lacks, so searching for sdk_exception finds only a suffix.
         */
        String SDK_EXCEPTION = "byted_cert_sdk_exception";// 异常情况

        //算法相关
        String CERT_MOTION_TYPES = "cert_motion_types";
        String CERT_DO_STILL_LIVENESS = "cert_do_still_liveness";

        //模型预加载相关
        String CERT_OFFLINE_FACE_VERIFY = "cert_offline_face_verify";
        /**
         * The text starts with that of CERT_MODEL_PRELOAD, so a prefix match on cert_model_preload
         * catches both events.
         */
        String CERT_MODEL_PRELOAD_START = "cert_model_preload_start";
        String CERT_MODEL_PRELOAD = "cert_model_preload";
        String CERT_MODEL_UPDATE = "cert_model_update"; // 模型更新

        //身份证上传相关
        String ID_CARD_PHOTO_UPLOAD_CAMERA_BUTTON = "id_card_photo_upload_camera_button";// 身份证上传相机按钮点击
        String ID_CARD_PHOTO_UPLOAD_ALERT_CLICK = "id_card_photo_upload_alert_click";// 用户点击授权弹窗
        String ID_CARD_PHOTO_UPLOAD_SELECT_FINISH = "id_card_photo_upload_select_finish";// 用户完成身份证拍摄或选择

        /**
         * Start and end carry separate event names, so one request logs two events that must be
         * paired by the reader.
         */
        String AUTH_VERIFY_START = "auth_verify_start";// 网络请求开始
        String AUTH_VERIFY_END = "auth_verify_end";// 网络请求结束

        String AUTH_SDK_NETWORK_REQUEST = "auth_sdk_network_request";
        /**
         * Same start and result pairing as the auth_verify events, applied to video checking.
         */
        String AUTH_VIDEO_CHECKING_START = "auth_video_checking_start";  // 视频检测开始
        String AUTH_VIDEO_CHECKING_RESULT = "auth_video_checking_result";   // 视频检测结束

    }

    /**
     * Key texts match their lowercased constant names except COLOR, whose text is color_list.
     */
    public interface Key {
        String MODULE = "module";
        /**
         * SCENE has the same text as BytedCertConstant.CertKey.SCENE, while APP_ID differs from
         * CertKey.APP_ID.
         */
        String SCENE = "scene";
        String APP_ID = "app_id";
        String ERROR_CODE = "error_code";
        String RESULT = "result";

        String MODE = "mode";
        String TICKET = "ticket";
        String DETECTION_TYPE = "detection_type";
        String ACTION_TYPE = "action_type";
        String PROMPT_INFO = "prompt_info";
        String PROMPT_RESULT = "prompt_result";
        /**
         * The key text is color_list, so a lookup built from the constant name color would miss
         * it.
         */
        String COLOR = "color_list";
        String COLOR_PROMPT_RESULT = "color_prompt_result";
        String COLOR_DETECTION_RESULT = "color_detection_result";
        String ERROR_MSG = "error_msg";

        String IS_FINISH = "is_finish";
        String CAMERA_PERMIT = "camera_permit";
        String READ_NUMBER = "read_number";
        String COLOR_PROMPT_INFO = "color_prompt_info";
        String VIDEO_RETRY_TIMES = "video_retry_times";
        String INTERRUPT_TIMES = "interrupt_times";
        String VIDEO_PROMPT_RESULT = "video_prompt_result";
        String VIDEO_PROMPT_INFO = "video_prompt_info";
        String VIDEO_DETECTION_RESULT = "video_detection_result";
        // 底部弹窗按钮：返回、确定
        String BUTTON = "button";
        //  人脸视频验证预检结果
        String FAIL_REASON = "fail_reason";
        String REQUIRE_LIST = "require_list";
        String ERROR_STACK = "error_stack";
        //用户是否已经授予权限
        String ALREADY_HAS_PERMISSION = "already_has_permission";
        String LOG_ID = "log_id";
        String PARAMS_FOR_SPECIAL = "params_for_special";
        String SKD_PROCESS = "skd_process";

        //返回结果
        String BACK_POSITION = "back_position";
        String BACK_RESULT = "back_result";

        String UPLOAD_RETRY_TIMES = "upload_retry_times";// 视频上传次数
        String URL_PATH = "url_path";
        /**
         * The text sdk_version is identical to BytedCertConstant.CertKey.SDK_VERSION, so both
         * constants name the same key.
         */
        String SDK_VERSION = "sdk_version"; // sdk版本号
        String UC_VERIFY_ACTION_TIME = "uc_verify_action_time";
        String VERIFY_DETECTION_TYPE = "verify_detection_type";
        String DURATION = "duration";
        String DURING_START_ACTIVITY = "during_start_activity";
        String DURING_QUERY_INIT = "during_query_init";
        String DURING_QUERY_LIVE = "during_query_live";
        String TOTAL_DURATION = "total_duration";
        String EXCEPTION_MSG = "exception_msg";
        String EXCEPTION_STACK_TRACE = "exception_stack_trace";

        String WEB_REQ_RESULT = "web_req_result";

        String VERIFY_SOURCE = "verify_source";
        String ALL_MODULE = "all_module";  // 所有模块
        String AGE_LARGER_14 = "age_larger_14"; // 年龄是否大于14岁
        String LAST_MODULE = "last_module";  //导致失败模块
    }

    /**
     * Several value texts repeat. For example, PROMPT_SHOW and VALUE_FALSE are both 0, and
     * PROMPT_SUCCESS and VALUE_TRUE are both 1, so only the key a value sits under tells which is
     * meant.
     */
    public interface Value {
        String ALERT_SHOW = "alert_show";

        /**
         * Prompt states are the digit strings 0, 1 and 2, not ints, so they must be compared as
         * strings. A prompt that shows and then fails would be logged as 0 and then 2.
         */
        String PROMPT_SHOW = "0";
        String PROMPT_SUCCESS = "1";
        String PROMPT_FAIL = "2";

        String UPLOAD_FAIL = "upload_fail";
        String FACE_DETECT_FAIL = "face_detect_fail";
        /**
         * The text is identical to Event.FACE_DETECTION_COLOR_QUALITY, so the same string serves
         * as an event name and as a parameter value.
         */
        String FACE_DETECTION_COLOR_QUALITY = "face_detection_color_quality";
        String FACE_DETECTION_COLOR = "face_detection_color";

        // H5检测返回的参数
        String VALUE_TRUE = "1";
        String VALUE_FALSE = "0";

        String LOAD_MODEL = "load_model";
        String HAS_PERMISSION = "has_permission";
        String NO_PERMISSION = "no_permission";

        /**
         * The text is detection, not the constant name.
         */
        String LIVE_DETECT = "detection";

        String SUCCESS = "success"; // 父方法回调：SUCCESS
        String FAIL = "fail";   // 父方法回调：FAIL

        String CANCEL = "cancel"; // 父方法回调：取消
        String UC_LOGIN = "uc_login";
        //返回原因值 quit retry back_cancel back_confirm
        String QUIT = "quit";   // 父方法回调：放弃
        String RETRY = "retry"; // 父方法回调：重试
        String BACK_CANCEL = "back_cancel";
        String BACK_CONFIRM = "back_confirm"; // 父方法回调：退出

        String WEB_REQ_SUCCESS = "web_req_success";
        String WEB_REQ_FAIL = "web_req_fail";   // API获取信息失败

        //verify_source
        String ZHIFUBAO = "zhifubao";
        /**
         * zhifubao, aliyun and self are the values grouped for Key.VERIFY_SOURCE. Here the text is
         * aliyun, whereas BytedCertConstant.CertValue.VALUE_ALICLOUD reads aliCloud.
         */
        String ALIYUN = "aliyun";
        String SELF = "self";
    }
}
