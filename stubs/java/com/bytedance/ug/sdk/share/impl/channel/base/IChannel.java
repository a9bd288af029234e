// Share SDK stand-in (the UG share core, not served by any registry): what the panel shows of a registered channel.
package com.bytedance.ug.sdk.share.impl.channel.base;

public interface IChannel {
    int getChannelIcon();

    String getChannelName();
}
