/*
 * Holds the scheme, hosts and relative API paths the certification flow calls, as static state
 * shared by the whole process. The scheme, host, resource host and debug H5 URL can be replaced
 * through setters, and getBaseUrl joins scheme and host at each call, so later calls see the new
 * values. Most path getters return a fixed constant. A few choose between the older user_info path
 * and the ucenter_auth path by reading flags on the current cert info from the BytedCertManager
 * singleton. The flags are read on every call, so the choice follows whichever cert info is
 * current at that moment.
 */
package com.ss.android.bytedcert.constants;

import android.text.TextUtils;

import com.ss.android.bytedcert.manager.BytedCertManager;

public class UrlConstant {

    private static String SCHEME = "https://";
    private static String HOST = "i.snssdk.com";
    private static String GECKO_HOST = "gecko.snssdk.com";
    /**
     * Has no default value, so getDebugH5url returns null until setDebugH5url is called.
     */
    private static String DEBUG_H5URL;
    // 刷脸认证
    private static final String OCR_PATH = "/user_info/common/v1/ocr";
    private static final String OCR_PATH_V2 = "/user_info/common/v2/ocr";
    private static final String SDK_INIT_PATH = "/user_info/common/v1/sdk_init";
    private static final String LIVE_DETECT_PATH = "/user_info/common/v1/live_detect";
    private static final String VIDEO_LIVE_DETECT_PATH = "/user_info/common/v1/video_live_detect";

    private static final String REFERENCE_IMAGE = "/user_info/verification/v1/reference_image";
    //提交录制视频
    private static final String UPLOAD_VIDEO_PATH = "/user_info/common/v1/video_live_detect/validate";
    //刷脸
    private static final String FACE_COMPARE_AUTHENTICATION_PATH = "/user_info/authentication/v1/face_compare";
    private static final String FACE_COMPARE_VERIFICATION_PATH = "/user_info/verification/v1/face_compare";

    // ===== ucenter_auth 接口 start =====
    private static final String MANUAL_CHECK_PATH = "/user_info/verification/v1/manual_check";
    private static final String SUBMIT_PATH = "/ucenter_auth/submit";
    private static final String UPLOAD_ERROR_FACE_LOG = "/user_info/common/v1/live_detect/upload";
    private static final String FACE_COMPARE_PATH_NEW = "/ucenter_auth/face_compare";
    private static final String QUERY_PATH = "/ucenter_auth/query";
    private static final String SDK_INIT_PATH_NEW = "/ucenter_auth/sdk_init";
    private static final String LIVE_DETECT_PATH_NEW = "/ucenter_auth/live_detect";
    private static final String MANUAL_CHECK_PATH_NEW = "/ucenter_auth/manual_check";
    private static final String OCR_PATH_V2_NEW = "/ucenter_auth/ocr";
    private static final String SAVE_CERT_VIDEO_TO_UCENTER_PATH = "/ucenter_auth/save_cert_video";

    // ===== ucenter_auth 接口 end =====

    //视频上传接口
    private static final String UPLOAD_VIDEO_TO_SENSITIVE_PATH = "/user_info/resource/upload";
    //前置人工质检接口
    private static final String PRE_MANUAL_CHECK = "/user_info/common/v1/pre_manual_check";
    //人脸质检接口
    public static final String VALIDATE_FACE_COMPARE = "/user_info/common/v1/validate_face_compare";


    public static String getDebugH5url() {
        return DEBUG_H5URL;
    }

    public static String getGeckoHost() {
        return GECKO_HOST;
    }

    public static String getHost() {
        return HOST;
    }

    public static String getSCHEME() {
        return SCHEME;
    }

    public static String getBaseUrl() {
        return getSCHEME() + getHost();
    }

    /**
     * Picks the ucenter_auth path only when cert info exists and isUserSystemV2 is true. A null
     * cert info falls back to the older path.
     */
    public static String getManualCheckPath() {
        if (BytedCertManager.getInstance().getCertInfo() != null && BytedCertManager.getInstance().getCertInfo().isUserSystemV2)
            return MANUAL_CHECK_PATH_NEW;
        else
            return MANUAL_CHECK_PATH;
    }

    public static String getOcrPathV2() {
        if (BytedCertManager.getInstance().getCertInfo() != null && BytedCertManager.getInstance().getCertInfo().isUserSystemV2)
            return OCR_PATH_V2_NEW;
        return OCR_PATH_V2;
    }

    /**
     * Unlike its neighbours, this choice keys on isUseNewApi rather than isUserSystemV2.
     */
    public static String getSdkInitPath() {
        if (BytedCertManager.getInstance().getCertInfo() != null && BytedCertManager.getInstance().getCertInfo().isUseNewApi)
            return SDK_INIT_PATH_NEW;
        return SDK_INIT_PATH;
    }

    public static void setDebugH5url(String DEBUG_H5URL) {
        UrlConstant.DEBUG_H5URL = DEBUG_H5URL;
    }

    public static void setGeckoHost(String GECKO_HOST) {
        UrlConstant.GECKO_HOST = GECKO_HOST;
    }

    public static void setHost(String HOST) {
        UrlConstant.HOST = HOST;
    }

    public static void setScheme(String SCHEME) {
        UrlConstant.SCHEME = SCHEME;
    }


    // ==================================================
    // =============================== API path
    // ==================================================

    public static String getOcrPath() {
        return OCR_PATH;
    }

    /**
     * The isUserSystemV2 flag wins over btnType. Otherwise "video" selects the video path, and
     * null, "", "Video" or any other value selects the plain live-detect path, because equals is
     * case-sensitive.
     */
    public static String getLiveDetectPath(String btnType) {
        if (BytedCertManager.getInstance().getCertInfo() != null && BytedCertManager.getInstance().getCertInfo().isUserSystemV2)
            return LIVE_DETECT_PATH_NEW;
        if (TextUtils.isEmpty(btnType)) {
            return LIVE_DETECT_PATH;
        } else if (btnType.equals("video")) {
            return VIDEO_LIVE_DETECT_PATH;
        } else {//客户端可能拿到null或者是其他值
            return LIVE_DETECT_PATH;
        }
    }

    public static String getUploadVideoPath() {
        return UPLOAD_VIDEO_PATH;
    }

    public static String getFaceCompareAuthenticationPath() {
        return FACE_COMPARE_AUTHENTICATION_PATH;
    }

    public static String getFaceCompareVerificationPath() {
        return FACE_COMPARE_VERIFICATION_PATH;
    }

    /**
     * Always returns the ucenter_auth path, whatever the cert info flags are.
     */
    public static String getFaceComparePath() {
        return FACE_COMPARE_PATH_NEW;
    }

    public static String getSubmitPath() {
        return SUBMIT_PATH;
    }

    public static String getUploadErrorFaceLog() {
        return UPLOAD_ERROR_FACE_LOG;
    }

    public static String getReferenceImage() {
        return REFERENCE_IMAGE;
    }

    public static String getQueryPath() {
        return QUERY_PATH;
    }

    public static String getUploadVideoToSensitivePath() {
        return UPLOAD_VIDEO_TO_SENSITIVE_PATH;
    }

    public static String getPreManualCheck() {
        return PRE_MANUAL_CHECK;
    }

    public static String getSaveCertVideoPath() {
        return SAVE_CERT_VIDEO_TO_UCENTER_PATH;
    }

}
