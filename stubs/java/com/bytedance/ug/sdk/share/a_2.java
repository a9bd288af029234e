// Share SDK stand-in (the UG share core, not served by any registry): the entry: keeps the application and the configuration the app
// builds, and shows a share panel (the app's panel from its UI configuration, else the SDK's GeneralSharePanel, driven by SharePanelController).
package com.bytedance.ug.sdk.share;

import android.app.Activity;
import android.app.Application;

import com.bytedance.ug.sdk.share.api.b.u;
import com.bytedance.ug.sdk.share.api.panel.PanelContent;
import com.bytedance.ug.sdk.share.impl.config.ShareConfigManager;
import com.bytedance.ug.sdk.share.impl.ui.panel.GeneralSharePanel;
import com.bytedance.ug.sdk.share.impl.ui.panel.ISharePanel;
import com.bytedance.ug.sdk.share.impl.ui.panel.SharePanelController;

public class a_2 {
    private static Application application;

    public static void a(Application app) {
        application = app;
    }

    public static void a(Application app, u config) {
        application = app;
        ShareConfigManager.getInstance().init(app, config);
    }

    public static Application getApplication() {
        return application;
    }

    /** Shows the share panel for the content; false when there is no activity to show it in. */
    public static boolean a(PanelContent panelContent) {
        if (panelContent == null || panelContent.getActivity() == null) {
            return false;
        }
        Activity activity = panelContent.getActivity();
        ShareConfigManager.getInstance().registerChannels(activity);
        ISharePanel panel = ShareConfigManager.getInstance().getSharePanel(activity);
        if (panel == null) {
            panel = new GeneralSharePanel(activity);
        }
        return new SharePanelController(panelContent, panel).show();
    }
}
