/*
 * Carries a share's title and body text, exposed only through getters.
 */
package com.bytedance.ug.sdk.share.model;

public class ShareData {

    private String title;

    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
