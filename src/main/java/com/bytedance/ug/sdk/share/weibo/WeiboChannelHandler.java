package com.bytedance.ug.sdk.share.weibo;

import com.bytedance.ug.sdk.share.impl.share.channel.ShareChannelHandler;

/**
 * Has no members of its own; it only fulfils the handler type that getChannelHandler returns.
 */
public class WeiboChannelHandler implements ShareChannelHandler {
}
