/*
 * Opens the share panel through ShareDialogHelper and logs the user's panel actions through
 * EntranceLogUtils. ShareCallbackAdapter is the panel listener and passes the caller's extra JSON
 * into every event it logs, so all share events carry the same context keys. Because
 * EntranceLogUtils writes into that object, each event replaces the content key left by the one
 * before.
 */
package com.dalralor.entrance.util

import android.app.Activity
import com.bytedance.ug.sdk.share.api.panel.IPanelItem
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType
import com.dalralor.share.ShareDialogHelper
import org.json.JSONObject

object ShareUtils {
    fun showShareDialog(
        activity: Activity,
        targetUrl: String,
        title: String,
        content: String,
        description: String? = null,
        extra: JSONObject? = null
    ) {
        // One adapter per call, bound to this call's extra.
        val shareCallback = ShareCallbackAdapter(extra)
        ShareDialogHelper.showSharePanel(
            activity,
            targetUrl,
            title,
            content,
            description,
            panelListener = shareCallback
        )
    }

    class ShareCallbackAdapter(
        private val extra: JSONObject?
    ) : com.bytedance.ug.sdk.share.api.a.f.a() {
        override fun a() {
            // 面板即将展示
            EntranceLogUtils.logEvent("popup_show", content = "share_options", extra = extra)

        }

        override fun a(show: Boolean) {
            // A true value logs nothing; only false is recorded, as a cancel_share click.
            if (show.not()) {
                // 面板即将消失
                EntranceLogUtils.logEvent("click_button", content = "cancel_share", extra = extra)
            }
        }

        override fun a(itemType: IPanelItem?) {
            val channelType = itemType?.itemType
            // Channels other than these five, and a null item or item type, log nothing; for
            // example WX_TIMELINE logs click_button with content "share_moments".
            when (channelType) {
                ShareChannelType.WX -> {
                    EntranceLogUtils.logClickButton("share_wechat", extra = extra)
                }

                ShareChannelType.WX_TIMELINE -> {
                    EntranceLogUtils.logClickButton("share_moments", extra = extra)
                }

                ShareChannelType.QQ -> {
                    EntranceLogUtils.logClickButton("share_qq", extra = extra)
                }

                ShareChannelType.WEIBO -> {
                    EntranceLogUtils.logClickButton("share_weibo", extra = extra)
                }

                ShareChannelType.COPY_LINK -> {
                    EntranceLogUtils.logClickButton("copy_link", extra = extra)
                }

                else -> {}
            }
        }

    }
}
