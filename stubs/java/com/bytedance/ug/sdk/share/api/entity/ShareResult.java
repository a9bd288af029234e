// Share SDK stand-in (the UG share core, not served by any registry): the result of one share: its channel and error code (0 success).
package com.bytedance.ug.sdk.share.api.entity;

import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;

public class ShareResult {
    public static final int SUCCESS = 0;
    public static final int NOT_INSTALLED = 10002;

    public final int errorCode;
    public final ShareChannelType channelType;

    public ShareResult(int errorCode, ShareChannelType channelType) {
        this.errorCode = errorCode;
        this.channelType = channelType;
    }

    /** Reports a result of the content's chosen channel to the content's share callback. */
    public static void sendResult(int errorCode, ShareContent content) {
        if (content != null && content.getEventCallBack() != null) {
            content.getEventCallBack().onShareResultEvent(new ShareResult(errorCode, content.getShareChanelType()));
        }
    }
}
