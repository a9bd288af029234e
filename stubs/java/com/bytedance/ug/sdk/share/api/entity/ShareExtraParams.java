// Share SDK stand-in (the UG share core, not served by any registry): the extra parameters of a share, holding one channel's own extra (a channel model such as WeiboShareExtra).
package com.bytedance.ug.sdk.share.api.entity;

public class ShareExtraParams {
    private Object channelExtra;

    public Object getChannelExtra() {
        return channelExtra;
    }
}
