/*
 * Describes the WeChat share channel to the share framework: icon, localized label, target package
 * and a factory for the channel object. The label is read through the context given at
 * construction, while getChannel uses whichever context the caller passes. Whether the channel is
 * filtered out depends on the package being installed.
 */
package com.bytedance.ug.sdk.share.wechat;

import android.content.Context;

import com.bytedance.share_wechat.R;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelHandler;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelProvider;
import com.bytedance.ug.sdk.share.impl.channel.base.ShareChannel;
import com.bytedance.ug.sdk.share.impl.utils.AppUtils;

public class WeChatChannelProvider implements ChannelProvider {

    public static final String PACKAGE_NAME = "com.tencent.mm";

    private Context mContext;

    public WeChatChannelProvider(Context context) {
        mContext = context;
    }

    @Override
    public int getChannelIcon() {
        return R.drawable.share_sdk_share_icon_weixin;
    }

    @Override
    public String getChannelName() {
        return mContext.getString(R.string.share_sdk_action_weixin_share);
    }

    @Override
    public ShareChannel getChannel(Context context) {
        // Builds a new channel on each call; nothing is cached.
        return new WeChatShareChannel(context);
    }

    public ChannelHandler getChannelHandler() {
        return null;
    }

    @Override
    public String getPackageName() {
        return PACKAGE_NAME;
    }

    // The channel is hidden when WeChat is not installed
    @Override
    public boolean needFiltered() {
        // Queried on every call rather than stored, so the result follows the current install
        // state.
        boolean isWeChatInstalled = AppUtils.isAppInstalled(PACKAGE_NAME);
        return !(isWeChatInstalled);
    }
}
