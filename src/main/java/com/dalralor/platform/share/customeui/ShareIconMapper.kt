/*
 * Maps a share channel type to its drawable resource id for the five channels it knows. Any other
 * type, or null, yields 0, which the panel adapter treats as having no icon resource.
 */
package com.dalralor.platform.share.customeui

import com.bytedance.ug.sdk.share.api.panel.ShareChannelType
import com.dalralor.share.R

object ShareIconMapper {

    fun getIconRes(type: ShareChannelType?): Int {
        return when (type) {
            ShareChannelType.WX -> R.drawable.share_icon_wx
            ShareChannelType.WX_TIMELINE -> R.drawable.share_icon_wx_monent
            ShareChannelType.QQ -> R.drawable.share_cion_qq
            ShareChannelType.WEIBO -> R.drawable.share_icon_weibo
            ShareChannelType.COPY_LINK -> R.drawable.share_icon_copylink
            else -> 0
        }
    }
}
