// Share SDK stand-in (the UG share core, not served by any registry): the panel item of one channel: its icon and name from the app's UI
// (else the SDK's), and on click the channel's share (copy-link puts the link on the clipboard).
package com.bytedance.ug.sdk.share.impl.share.channel;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.ug.sdk.share.api.b.u;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.entity.ShareResult;
import com.bytedance.ug.sdk.share.api.panel.IPanelItem;
import com.bytedance.ug.sdk.share.api.panel.IPanelItemType;
import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.api.ui.ReadableTypeOrdinalMap;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelProvider;
import com.bytedance.ug.sdk.share.impl.config.ShareConfigManager;
import com.bytedance.ug.sdk.share.impl.manager.ChannelManager;
import com.bytedance.ug.sdk.share.impl.ui.panel.ChannelResources;

public class ChannelPanelItem implements IPanelItem {
    private final ShareChannelType type;

    public ChannelPanelItem(ShareChannelType type) {
        this.type = type;
    }

    @Override
    public IPanelItemType getItemType() {
        return type;
    }

    @Override
    public int getIconId() {
        u config = ShareConfigManager.getInstance().getConfig();
        int icon = config.ui != null ? config.ui.getShareIconResource(type) : 0;
        return icon != 0 ? icon : ChannelResources.getChannelIcon(type);
    }

    @Override
    public String getIconUrl() {
        return null;
    }

    @Override
    public int getTextId() {
        return 0;
    }

    @Override
    public String getTextStr() {
        u config = ShareConfigManager.getInstance().getConfig();
        return config.ui != null ? config.ui.getShareIconText(type) : ChannelResources.getChannelName(type);
    }

    @Override
    public void setItemView(View itemView, ImageView iconView, TextView textView) {
    }

    @Override
    public void onItemClick(Context context, View itemView, ShareContent content) {
        if (type == ShareChannelType.COPY_LINK) {
            copyLink(context, content);
            return;
        }
        ChannelProvider provider = ChannelManager.getChannel(type);
        content.setShareChannelType(type);
        if (provider != null && content.getTokenShareInfo() != null && context instanceof Activity) {
            showTokenDialog((Activity) context, content, provider);
        } else if (provider != null) {
            provider.getChannel(context).share(content);
        }
    }

    /** A content with a token is shared by copying the token text and then opening the channel. */
    private static void showTokenDialog(final Activity activity, final ShareContent content, final ChannelProvider provider) {
        u config = ShareConfigManager.getInstance().getConfig();
        final com.bytedance.ug.sdk.share.api.c.f dialog = config.ui != null ? config.ui.getShareTokenDialog(activity) : null;
        if (!(dialog instanceof ReadableTypeOrdinalMap)) {
            provider.getChannel(activity).share(content);
            return;
        }
        ((ReadableTypeOrdinalMap) dialog).setShareContent(content, new ReadableTypeOrdinalMap.Callback() {
            @Override
            public void onCopy(boolean dismiss) {
                copyText(activity, content.getTokenShareInfo().getContent());
                if (dismiss) {
                    dialog.dismiss();
                }
                provider.getChannel(activity).share(content);
            }

            @Override
            public void onDismiss() {
            }
        });
        dialog.show();
    }

    private static void copyText(Context context, String text) {
        ShareConfigManager manager = ShareConfigManager.getInstance();
        if (manager.getConfig().clipboard != null) {
            manager.getConfig().clipboard.a(context, text);
        } else {
            com.bytedance.ug.sdk.share.impl.g.a.a().a(context, "", text);
        }
    }

    private static void copyLink(Context context, ShareContent content) {
        ShareConfigManager manager = ShareConfigManager.getInstance();
        copyText(context, content.getCopyUrl());
        int textId = context.getResources().getIdentifier("share_sdk_action_copy_success", "string",
                context.getPackageName());
        if (textId != 0) {
            manager.showToast(context, 0, textId);
        }
        if (content.getEventCallBack() != null) {
            content.getEventCallBack().onShareResultEvent(new ShareResult(ShareResult.SUCCESS, ShareChannelType.COPY_LINK));
        }
    }
}
