// Share SDK stand-in (the UG share core, not served by any registry): the content of one share (title, text, link, image, video, channel extras, token,
// chosen channel);
// ShareContent.a is its builder in the names the app calls.
package com.bytedance.ug.sdk.share.api.entity;

import android.graphics.Bitmap;

import com.bytedance.ug.sdk.share.api.c.e;
import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;

public class ShareContent implements Cloneable {
    private String title;
    private String text;
    private String targetUrl;
    private String copyUrl;
    private String displayContent;
    private Bitmap image;
    private String imageUrl;
    private String videoUrl;
    private ShareExtraParams extraParams;
    private String shareToken;
    private TokenShareInfo tokenShareInfo;
    private ShareChannelType channelType;
    private String panelId;
    private String resourceId;
    private ShareEventCallback eventCallback;
    private e shareProgressView;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    /** The link copy-link puts on the clipboard: the copy link when one is set, else the target link. */
    public String getCopyUrl() {
        return copyUrl != null && !copyUrl.isEmpty() ? copyUrl : targetUrl;
    }

    public String getDisplayContent() {
        return displayContent;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public ShareExtraParams getExtraParams() {
        return extraParams;
    }

    public String getShareToken() {
        return shareToken;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    public TokenShareInfo getTokenShareInfo() {
        return tokenShareInfo;
    }

    public void setTokenShareInfo(TokenShareInfo tokenShareInfo) {
        this.tokenShareInfo = tokenShareInfo;
    }

    public ShareChannelType getShareChanelType() {
        return channelType;
    }

    public void setShareChannelType(ShareChannelType channelType) {
        this.channelType = channelType;
    }

    public String getPanelId() {
        return panelId;
    }

    public void setPanelId(String panelId) {
        this.panelId = panelId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public ShareEventCallback getEventCallBack() {
        return eventCallback;
    }

    public e getShareProgressView() {
        return shareProgressView;
    }

    @Override
    public ShareContent clone() {
        try {
            return (ShareContent) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /** The builder under its readable name. */
    public static class Builder {
        private final a builder = new a();

        public ShareContent build() {
            return builder.a();
        }
    }

    public static class a {
        private final ShareContent content = new ShareContent();

        public a a(String title) {
            content.title = title;
            return this;
        }

        public a c(String text) {
            content.text = text;
            return this;
        }

        public a j(String targetUrl) {
            content.targetUrl = targetUrl;
            return this;
        }

        public a b(String copyUrl) {
            content.copyUrl = copyUrl;
            return this;
        }

        public a d(String displayContent) {
            content.displayContent = displayContent;
            return this;
        }

        public a a(Bitmap image) {
            content.image = image;
            return this;
        }

        public a a(ShareEventCallback eventCallback) {
            content.eventCallback = eventCallback;
            return this;
        }

        public ShareContent a() {
            return content;
        }
    }
}
