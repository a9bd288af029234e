package com.dalralor.share

import android.app.Activity
import androidx.core.graphics.drawable.toBitmap
import com.bytedance.ug.sdk.share.a_2
import com.bytedance.ug.sdk.share.api.a.f
import com.bytedance.ug.sdk.share.api.a.g
import com.bytedance.ug.sdk.share.api.a.i
import com.bytedance.ug.sdk.share.api.panel.PanelContent
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.utils.getDrawableRes

/**
 * 分享面板帮助类
 */
object ShareDialogHelper {

    /**
     * 显示分享面板
     * @param activity 当前 Activity
     * @param targetUrl 分享链接 URL
     * @param title 分享标题
     * @param content 分享描述
     * @param disPlayContent 展示内容
     * @param shareListener 分享监听器（可选）
     * @param panelListener 面板监听器（可选）
     * @param actionListener 面板操作监听器（可选）
     */
    fun showSharePanel(
        activity: Activity,
        targetUrl: String,
        title: String,
        content: String,
        disPlayContent: String? = null,
        shareListener: i.a? = null,
        panelListener: f.a? = null,
        actionListener: g.a? = null
    ) {
        // Build share content
        val shareContent = com.bytedance.ug.sdk.share.api.entity.ShareContent.a()
            .a(title)          // 设置分享标题
            .c(content)          // 设置分享描述
            .j(targetUrl)
            .b(targetUrl)
            .d(disPlayContent)       // 设置展示内容
            .a(getDrawableRes(AppUtils.getAppHelper().getThemeRes())?.toBitmap())
            .a(shareListener)  // 设置分享监听器
            .a()

        // Create panel content
        val panelContent = PanelContent.a(activity)
            .a("取消")


            .a(shareContent)
            .b(AppUtils.getAppHelper().getHttpClient().sharePanelId)
            .a(false)
            .a(panelListener)
            .a(actionListener)
            .a()

        // Show share panel
        a_2.a(panelContent)
    }
}
