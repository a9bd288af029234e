// Share SDK stand-in (the UG share core, not served by any registry): the share info of one channel from the share strategy service (token and texts).
package com.bytedance.ug.sdk.share.impl.network.model;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;

public class ShareInfo {
    private String channel;
    private String token;

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public static ShareContent applyTokenToShareModel(ShareInfo info, ShareContent content) {
        if (info != null && content != null && info.token != null) {
            content.setShareToken(info.token);
        }
        return content;
    }

    public static ShareContent applyToShareModel(ShareInfo info, ShareContent content) {
        return applyTokenToShareModel(info, content);
    }
}
