// Share SDK stand-in (the UG share core, not served by any registry): the share channels, each with the key the share info names it by.
package com.bytedance.ug.sdk.share.api.panel;

public enum ShareChannelType implements IPanelItemType {
    WX("weixin"),
    WX_TIMELINE("weixin_moments"),
    QQ("qq"),
    QZONE("qzone"),
    WEIBO("weibo"),
    WEIBO_SG("weibo_sg"),
    COPY_LINK("copy_link"),
    SYSTEM("system"),
    SMS("sms"),
    EMAIL("email");

    private final String channelKey;

    ShareChannelType(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public static ShareChannelType getShareItemType(String channelKey) {
        for (ShareChannelType type : values()) {
            if (type.channelKey.equals(channelKey)) {
                return type;
            }
        }
        return null;
    }
}
