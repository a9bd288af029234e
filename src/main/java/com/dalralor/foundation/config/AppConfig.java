/*
 * Holds app settings and fills them from a JSON object in parseConfig. Each field starts with a
 * default, and parseConfig overwrites it using optBoolean/optString with the same defaults. The
 * two string resources are the exception: they supply the agreement text and title when those keys
 * are absent. The comma-separated push and login type lists are turned into int arrays by
 * splitToIntArray, and the push types are then limited to 1–11 by filterPushTypes. The
 * package-private constructor means instances come from within this package, and the fields keep
 * their defaults until parseConfig runs.
 */
package com.dalralor.foundation.config;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.dalralor.foundation.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 从JSON解析的app config配置
 *
 */
public class AppConfig {
    /**
     * Passed to every PatchProxy.proxy call in this class, along with a separate integer for each
     * method.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * changeicon的key
     */
    public final String changeIconKey = "is_change_icon";

    /**
     * 隐私协议类型的key
     */
    public final String userAgreementTypeKey = "user_agreement_type";

    /**
     * 是否关闭微博SSO，默认false
     */
    boolean closeWeiboSso = false;
    /**
     * 是否关闭快捷方式的创建
     */
    boolean closeShortCutCreate = false;
    /**
     * 是否显示勾选框
     */
    boolean showCheckBox = false;
    /**
     * 是否显示弹窗询问是否允许推送
     */
    boolean showPushConfirmDialog = false;
    /**
     * 开启的推送
     */
    int[] includePushTypes = new int[0];
    /**
     * 开启的登录方式
     */
    int[] includeLoginTypes = new int[0];
    /**
     * 是否kill进程
     */
    boolean existAppKillProcess = false;
    /**
     * 是否禁止显示设置界面的提示消息
     */
    boolean disableShowSettingNotify = false;
    /**
     * 隐私协议的内容
     */
    String userAgreementContent = "";
    /**
     * 隐私协议的标题
     */
    String userAgreementTitle = "";
    /**
     * app渠道类型
     */
    String channelType = "";
    /**
     * 是否是调试版本
     */
    boolean isDebug = false;
    /**
     * 是否允许更换图标
     */
    boolean isChangeIcon = false;
    /**
     * 隐私协议弹窗的类型
     */
    String userAgreementType = "3";

    AppConfig() {
    }

    /**
     * 过滤掉不在1到11之间的推送类型
     */
    private void filterPushTypes() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4734).isSupported) {
            return;
        }
        // A null or empty array is left as it is.
        int[] iArr = this.includePushTypes;
        if (iArr == null || iArr.length == 0) {
            return;
        }
        List<Integer> selectType = new ArrayList<>();
        for (int tmpType : this.includePushTypes) {
            // Keeps values from 1 to 11 inclusive. For example, [0,3,12,7] becomes [3,7], and
            // [0,15] leaves nothing.
            if (tmpType > 0 && tmpType < 12) {
                selectType.add(Integer.valueOf(tmpType));
            }
        }
        if (selectType.size() == 0) {
            // When nothing survives, the result is null, not an empty array.
            this.includePushTypes = null;
            return;
        }
        this.includePushTypes = new int[selectType.size()];
        for (int i = 0; i < selectType.size(); i++) {
            this.includePushTypes[i] = selectType.get(i).intValue();
        }
    }

    private int[] splitToIntArray(String input, String splitBy) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{input, splitBy}, this, changeQuickRedirect, false, 4733);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        // Empty input gives null rather than an empty array.
        if (TextUtils.isEmpty(input) || TextUtils.isEmpty(splitBy)) {
            return null;
        }
        // split takes a regular expression and drops trailing empty strings. So "1,2," gives
        // [1,2], while "1,,2" keeps an empty middle piece.
        String[] strings = input.split(splitBy);
        if (strings == null || strings.length == 0) {
            return null;
        }
        int[] ret = new int[strings.length];
        try {
            for (int i = 0; i < strings.length; i++) {
                // Integer.valueOf does not trim, so " 2" or an empty piece throws. The catch then
                // returns null for the whole array instead of a partial one.
                ret[i] = Integer.valueOf(strings[i]).intValue();
            }
            return ret;
        } catch (Throwable throwable) {
            return null;
        }
    }

    public void parseConfig(Context context, JSONObject jsonObject) {
        if (PatchProxy.proxy(new Object[]{context, jsonObject}, this, changeQuickRedirect, false, 4735).isSupported) {
            return;
        }
        // A null object is replaced with an empty one, so every field takes its default.
        if (jsonObject == null) {
            jsonObject = new JSONObject();
        }
        // An exception stops the sequence. Fields assigned before it keep their new values, and
        // the rest keep what they held before.
        try {
            this.closeWeiboSso = jsonObject.optBoolean("close_weibo_sso", false);
            this.closeShortCutCreate = jsonObject.optBoolean("close_short_cut_create", false);
            this.showCheckBox = jsonObject.optBoolean("show_check_box", false);
            this.showPushConfirmDialog = jsonObject.optBoolean("show_push_confirm_dialog", false);
            // filterPushTypes has to run after this assignment, because it works on the field in
            // place.
            this.includePushTypes = splitToIntArray(jsonObject.optString("include_pushs", ""), ",");
            filterPushTypes();
            this.includeLoginTypes = splitToIntArray(jsonObject.optString("include_login_type", ""), ",");
            this.existAppKillProcess = jsonObject.optBoolean("exist_app_kill_process", false);
            this.disableShowSettingNotify = jsonObject.optBoolean("disable_show_setting_notify", false);
            // The resource text is used only when the key is absent; a context with no such string
            // would throw and end parsing here.
            this.userAgreementContent = jsonObject.optString("user_agreement_content", context.getString(R.string.default_user_agreement_content));
            this.channelType = jsonObject.optString("channel_type", "");
            this.userAgreementTitle = jsonObject.optString("user_agreement_title", context.getString(R.string.default_user_agreement_title));
            this.isDebug = jsonObject.optBoolean("is_debug", false);
            this.isChangeIcon = jsonObject.optBoolean("is_change_icon", false);
            this.userAgreementType = jsonObject.optString(this.userAgreementTypeKey, "3");
        } catch (Exception e) {
        }
    }
}
