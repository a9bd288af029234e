// Share SDK stand-in (the UG share core, not served by any registry): a recognised share token (title, description, the link it opens).
package com.bytedance.ug.sdk.share.api.entity;

public class TokenInfoBean {
    private String title;
    private String description;
    private String openUrl;
    private String buttonText;
    private ShareUserInfo shareUserInfo;

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public ShareUserInfo getShareUserInfo() {
        return shareUserInfo;
    }

    public void setShareUserInfo(ShareUserInfo shareUserInfo) {
        this.shareUserInfo = shareUserInfo;
    }

    /** The user who shared the token. */
    public static class ShareUserInfo {
        private final String name;

        public ShareUserInfo(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getOpenUrl() {
        return openUrl;
    }

    public void setOpenUrl(String openUrl) {
        this.openUrl = openUrl;
    }
}
