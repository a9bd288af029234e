/*
 * Resolves the icon resource and display name for a share channel type. A channel registered in
 * ChannelManager supplies its own values. Otherwise four built-in types get fixed drawables and
 * names, and any other type falls back to 0 or an empty string.
 */
package com.bytedance.ug.sdk.share.impl.ui.panel;

import com.bytedance.share_ui.R;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.impl.manager.ChannelManager;

public class ChannelResources {

    /**
     * Returns 0 when neither a registered channel nor a built-in case matches, so callers must
     * treat 0 as no icon.
     */
    public static int getChannelIcon(ShareChannelType channelType) {
        com.bytedance.ug.sdk.share.impl.channel.base.IChannel panelItemAdapter = ChannelManager.getChannel(channelType);
        if (panelItemAdapter != null) {
            return panelItemAdapter.getChannelIcon();
        }

        switch (channelType) {
            case COPY_LINK:
                return R.drawable.share_sdk_share_icon_copylink;
            case SYSTEM:
                return R.drawable.share_sdk_share_icon_system;
            case SMS:
                return R.drawable.share_sdk_share_icon_sms;
            case EMAIL:
                return R.drawable.share_sdk_share_icon_email;
            default:
                return 0;
        }
    }

    /**
     * Uses the same lookup order as getChannelIcon; an unknown type without a registered channel
     * yields an empty name.
     */
    public static String getChannelName(ShareChannelType channelType) {
        com.bytedance.ug.sdk.share.impl.channel.base.IChannel panelItemAdapter = ChannelManager.getChannel(channelType);
        if (panelItemAdapter != null) {
            return panelItemAdapter.getChannelName();
        }

        switch (channelType) {
            case COPY_LINK:
                return "复制链接";
            case SYSTEM:
                return "系统分享";
            case SMS:
                return "短信";
            case EMAIL:
                return "Email";
            default:
                return "";
        }
    }
}
