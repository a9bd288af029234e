// Share SDK stand-in (the UG share core, not served by any registry): what a share panel shows (activity, share content, panel id, cancel text, callbacks);
// PanelContent.a is its builder in the names the app calls.
package com.bytedance.ug.sdk.share.api.panel;

import android.app.Activity;

import com.bytedance.ug.sdk.share.api.a.f;
import com.bytedance.ug.sdk.share.api.a.g;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;

import org.json.JSONObject;

public class PanelContent {
    private Activity activity;
    private ShareContent shareContent;
    private String cancelText;
    private String panelId;
    private String resourceId;
    private boolean disableGetShareInfo;
    private f onPanelActionCallback;
    private g panelItemsCallback;
    private JSONObject requestData;

    public Activity getActivity() {
        return activity;
    }

    public ShareContent getShareContent() {
        return shareContent;
    }

    public String getCancelText() {
        return cancelText;
    }

    public String getPanelId() {
        return panelId;
    }

    public String getResourceId() {
        return resourceId;
    }

    public boolean isDisableGetShareInfo() {
        return disableGetShareInfo;
    }

    public f getOnPanelActionCallback() {
        return onPanelActionCallback;
    }

    public g getPanelItemsCallback() {
        return panelItemsCallback;
    }

    public JSONObject getRequestData() {
        return requestData;
    }

    public static class a {
        private final PanelContent content = new PanelContent();

        public a(Activity activity) {
            content.activity = activity;
        }

        public a a(String cancelText) {
            content.cancelText = cancelText;
            return this;
        }

        public a a(ShareContent shareContent) {
            content.shareContent = shareContent;
            return this;
        }

        public a b(String panelId) {
            content.panelId = panelId;
            return this;
        }

        public a a(boolean disableGetShareInfo) {
            content.disableGetShareInfo = disableGetShareInfo;
            return this;
        }

        public a a(f onPanelActionCallback) {
            content.onPanelActionCallback = onPanelActionCallback;
            return this;
        }

        public a a(g panelItemsCallback) {
            content.panelItemsCallback = panelItemsCallback;
            return this;
        }

        public PanelContent a() {
            return content;
        }
    }
}
