/*
 * Offers the Weibo super group option as a second share panel entry. It uses the same icon,
 * package name, install-based filtering and WeiboShareHandler as the plain Weibo channel, and
 * differs only in its label string resource.
 */
package com.bytedance.ug.sdk.share.weibo;

import android.content.Context;

import com.bytedance.share_channel_weibo.R;
import com.bytedance.ug.sdk.share.impl.channel.base.ShareChannel;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelHandler;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelProvider;
import com.bytedance.ug.sdk.share.impl.utils.AppUtils;

public class WeiboSuperGroupChannel implements ChannelProvider {
   public static final String PACKAGE_NAME = "com.sina.weibo";
   private Context mContext;

   @Override
   public int getChannelIcon() {
      return R.drawable.share_sdk_share_icon_weibo;
   }

   public ChannelHandler getChannelHandler() {
      return new WeiboChannelHandler();
   }

   @Override
   public String getChannelName() {
      return this.mContext.getString(R.string.share_sdk_action_wbsg_share);
   }

   @Override
   public boolean needFiltered() {
      return !AppUtils.isAppInstalled("com.sina.weibo");
   }

   public WeiboSuperGroupChannel(Context context) {
      this.mContext = context;
   }

   @Override
   public ShareChannel getChannel(Context context) {
      // The handler itself tells super group content apart by its channel type, so this provider
      // only supplies a handler and the label shown on the panel.
      return new WeiboShareHandler(context);
   }

   @Override
   public String getPackageName() {
      return "com.sina.weibo";
   }
}
