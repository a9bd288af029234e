/*
 * Empty ChannelHandler returned by both Weibo channel providers; it adds no behavior.
 */
package com.bytedance.ug.sdk.share.weibo;

import com.bytedance.ug.sdk.share.impl.channel.base.ChannelHandler;

public class WeiboChannelHandler implements ChannelHandler {
}
