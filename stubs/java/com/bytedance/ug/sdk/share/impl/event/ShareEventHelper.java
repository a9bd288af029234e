// Share SDK stand-in (the UG share core, not served by any registry): the panel's events (shown, channel clicked, item clicked), sent to the app's event logger.
package com.bytedance.ug.sdk.share.impl.event;

import com.bytedance.ug.sdk.share.api.b.e;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.impl.config.ShareConfigManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareEventHelper {
    public static void sendPanelShowEvent(ShareContent content) {
        send("share_panel_show", content, null);
    }

    public static void sendChannelClickEvent(ShareContent content, boolean isChannel) {
        send("share_channel_click", content, null);
    }

    public static void sendItemClickEvent(ShareContent content, boolean isChannel, String itemName) {
        send("share_item_click", content, itemName);
    }

    private static void send(String eventName, ShareContent content, String itemName) {
        e logger = ShareConfigManager.getInstance().getConfig().eventLogger;
        if (logger == null) {
            return;
        }
        JSONObject params = new JSONObject();
        try {
            if (content != null) {
                params.put("panel_id", content.getPanelId());
                if (content.getShareChanelType() != null) {
                    params.put("channel", content.getShareChanelType().getChannelKey());
                }
            }
            if (itemName != null) {
                params.put("item", itemName);
            }
        } catch (JSONException ignored) {
        }
        logger.a(eventName, params);
    }
}
