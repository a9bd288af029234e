/*
 * Gives the share SDK its app ID, its access token and a fixed feature configuration, and passes
 * non-empty URLs to m.
 */
package com.dalralor.share

import android.content.Context
import com.bytedance.router.m
import com.dalralor.foundation.AppUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ShareDelegate : com.bytedance.ug.sdk.share.api.b.a {

    override fun a(): String {
        return AppUtils.getAppHelper().getLogLevel().toString();
    }

    override fun b(): String {
        return AppUtils.getAppHelper().getAccessToken();
    }

    /**
     * A fresh JSONObject is built on each call. If any put throws, the keys added so far are kept,
     * and the partly filled object is still returned; the result is never null.
     */
    override fun c(): JSONObject? {
        val config = JSONObject()
        try {
            config.put("enable_token", true)
            config.put("enable_get_share_info", true)
            config.put("enable_download_dialog_cancel", true)
            config.put("enable_download_dialog_cancel_touch_outside", false)
            config.put("download_success_share_delay", 0)
            config.put("save_video_share_dialog_times", 3)
            config.put("save_video_continue_share_dialog_times", -1)
            config.put("enable_hidden_watermark", true)
            config.put("enable_long_image_hidden_watermark", false)
            config.put("hide_save_image_preview_dialog", true)
            config.put("check_album_image_num", 5)
            config.put("image_download_loading_delay", 150)
            config.put("need_short_url", false)
            val contents = JSONArray()
            // The launch activity's class name, from getName, is the only entry in
            // disable_token_activities.
            contents.put(AppUtils.getAppHelper().getLaunchActivity().getName())
            config.put("disable_token_activities", contents)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return config
    }

    /**
     * Does nothing when the context is null or the URL is null or empty; otherwise it builds m
     * from both and calls its a().
     */
    override fun a(context: Context?, url: String?) {
        if (context != null) {
            if (!(url == null || url.isEmpty())) {
                m.a(context, url).a();
            }
        }
    }
}
