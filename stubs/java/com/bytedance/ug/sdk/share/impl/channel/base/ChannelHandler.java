// Share SDK stand-in (the UG share core, not served by any registry): a channel's handler of results coming back from the other app.
package com.bytedance.ug.sdk.share.impl.channel.base;

public interface ChannelHandler {
}
