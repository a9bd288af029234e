// Share SDK stand-in (the UG share core, not served by any registry): the registry of share channels by type.
package com.bytedance.ug.sdk.share.impl.manager;

import com.bytedance.ug.sdk.share.api.panel.ShareChannelType;
import com.bytedance.ug.sdk.share.impl.channel.base.ChannelProvider;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChannelManager {
    private static final Map<ShareChannelType, ChannelProvider> CHANNELS = new LinkedHashMap<>();

    public static synchronized void register(ShareChannelType type, ChannelProvider provider) {
        CHANNELS.put(type, provider);
    }

    public static synchronized ChannelProvider getChannel(ShareChannelType type) {
        return CHANNELS.get(type);
    }

    public static synchronized Map<ShareChannelType, ChannelProvider> getChannels() {
        return new LinkedHashMap<>(CHANNELS);
    }
}
