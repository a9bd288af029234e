/*
 * Supplies the share SDK's UI pieces by implementing r: each getter builds a new panel, dialog or
 * progress view around the given activity, and the toast, icon and label methods hand off to app
 * or SDK helpers. No state is kept between calls, so the methods can be called in any order.
 */
package com.dalralor.platform.share.customeui

import android.app.Activity
import android.content.Context
import com.bytedance.ug.sdk.share.api.b.r
import com.bytedance.ug.sdk.share.api.c.e
import com.bytedance.ug.sdk.share.api.c.f
import com.bytedance.ug.sdk.share.api.c.g
import com.bytedance.ug.sdk.share.api.c.h
import com.bytedance.ug.sdk.share.api.c.i
import com.bytedance.ug.sdk.share.api.entity.TokenInfoBean
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel
import com.bytedance.ug.sdk.share.impl.ui.token.share.SystemOptTokenShareDialog
import com.bytedance.ug.sdk.share.impl.ui.token.share.TokenShareDialog
import com.bytedance.ug.sdk.share.impl.ui.token.share.VideoShareDialog
import com.bytedance.ug.sdk.share.impl.ui.token.share.VideoShareGuideDialog
import com.bytedance.ug.sdk.share.impl.ui.view.DownloadProgressDialog
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.platform.share.customeui.ShareIconMapper

class CustomShareDelegate : r {

    /**
     * Returns the app's own CustomShareUI panel, built fresh on each call.
     */
    override fun getSharePanel(activity: Activity?): ISharePanel {
        return CustomShareUI(activity)
    }

    /**
     * Ignores context and toastCode, shows only textId through ToastUtils2, and returns true
     * whatever the input.
     */
    override fun showToast(context: Context?, toastCode: Int, textId: Int): Boolean {
        ToastUtils2.showToast(textId)
        return true
    }

    /**
     * Unlike showToast, this leaves both the display and the returned flag to the SDK helper, and
     * passes the context on.
     */
    override fun showToastWithIcon(context: Context?, toastCode: Int, iconId: Int, textId: Int): Boolean {
        return com.bytedance.ug.sdk.share.impl.ui.d.a.a(context, iconId, textId)
    }

    override fun getShareTokenDialog(activity: Activity?): f {
        return TokenShareDialog(activity)
    }

    override fun getVideoGuideDialog(activity: Activity?): h {
        return VideoShareGuideDialog(activity)
    }

    override fun getVideoShareDialog(activity: Activity?): i {
        return VideoShareDialog(activity)
    }

    override fun getRecognizeTokenDialog(activity: Activity?, bean: TokenInfoBean?): com.bytedance.ug.sdk.share.api.c.d {
        return com.bytedance.ug.sdk.share.impl.ui.token.a.a().a(activity, bean)
    }

    override fun getSystemOptShareTokenDialog(activity: Activity?): g {
        return SystemOptTokenShareDialog(activity)
    }

    /**
     * The !! makes a null activity throw NullPointerException here, while the other factories pass
     * the nullable activity on unchanged.
     */
    override fun getDownloadProgressDialog(activity: Activity?): com.bytedance.ug.sdk.share.api.c.b {
        return DownloadProgressDialog(activity!!)
    }

    override fun getShareProgressView(activity: Activity?): e {
        return com.bytedance.ug.sdk.share.impl.ui.view.b(activity)
    }

    /**
     * The icon and the label come from separate lookups, ShareIconMapper for the icon id and
     * ChannelResources for the name, so changing one does not change the other.
     */
    override fun getShareIconResource(type: ShareChannelType?): Int {
        return ShareIconMapper.getIconRes(type)
    }

    override fun getShareIconText(type: ShareChannelType?): String {
        return com.bytedance.ug.sdk.share.impl.ui.panel.ChannelResources.getChannelName(type)
    }

}
