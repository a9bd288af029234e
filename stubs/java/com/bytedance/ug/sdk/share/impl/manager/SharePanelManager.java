// Share SDK stand-in (the UG share core, not served by any registry): the panel's items (the registered channels whose providers do not
// ask to be filtered out, e.g. their app is not installed, then copy-link) and
// the share info request; no share strategy service is rebuilt, so a request always fails and the panel shares the content as given.
package com.bytedance.ug.sdk.share.impl.manager;

import com.bytedance.ug.sdk.share.api.callback.GetShareInfoCallback;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelProvider;
import com.bytedance.ug.sdk.share.impl.share.channel.ChannelPanelItem;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class SharePanelManager {
    private static final SharePanelManager INSTANCE = new SharePanelManager();

    public static SharePanelManager getInstance() {
        return INSTANCE;
    }

    public List<IPanelItem> getPanelItems(String panelId) {
        List<IPanelItem> items = new ArrayList<>();
        for (java.util.Map.Entry<ShareChannelType, ChannelProvider> channel : ChannelManager.getChannels().entrySet()) {
            if (!channel.getValue().needFiltered()) {
                items.add(new ChannelPanelItem(channel.getKey()));
            }
        }
        items.add(new ChannelPanelItem(ShareChannelType.COPY_LINK));
        return items;
    }

    public void requestShareInfo(String panelId, String resourceId, String shareToken, ShareContent content,
                                 JSONObject requestData, GetShareInfoCallback callback) {
        if (callback != null) {
            callback.onFailed();
        }
    }

    public void onItemActionDone() {
    }
}
