// Share SDK stand-in (the UG share core, not served by any registry): the texts of a token share dialog (title, token text, tips).
package com.bytedance.ug.sdk.share.api.entity;

public class TokenShareInfo {
    private final String title;
    private final String content;
    private final String tips;

    public TokenShareInfo(String title, String content, String tips) {
        this.title = title;
        this.content = content;
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTips() {
        return tips;
    }
}
