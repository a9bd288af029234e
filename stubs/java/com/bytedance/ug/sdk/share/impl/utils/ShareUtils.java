// Share SDK stand-in (the UG share core, not served by any registry): content helpers: a content gets a token share text when it has a token.
package com.bytedance.ug.sdk.share.impl.utils;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.TokenShareInfo;

public class ShareUtils {
    public static void initShareContent(ShareContent content) {
    }

    public static void applyShareToken(ShareContent content, String token) {
        if (content != null && token != null && !token.isEmpty() && content.getTokenShareInfo() == null) {
            content.setTokenShareInfo(new TokenShareInfo(content.getTitle(), token, null));
        }
    }
}
