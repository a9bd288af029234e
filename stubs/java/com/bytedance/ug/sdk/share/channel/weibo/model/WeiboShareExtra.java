// Share SDK stand-in (the UG share core, not served by any registry): the Weibo channel's extra of a share: its text, large picture and super group.
package com.bytedance.ug.sdk.share.channel.weibo.model;

public class WeiboShareExtra {
    private String text;
    private String imageUrl;
    private String superGroupName;
    private String sectionName;
    private String superGroupExtParam;

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSuperGroupName() {
        return superGroupName;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSuperGroupExtParam() {
        return superGroupExtParam;
    }
}
