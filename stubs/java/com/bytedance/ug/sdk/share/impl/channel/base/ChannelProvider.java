// Share SDK stand-in (the UG share core, not served by any registry): a registered share channel: what the panel shows, its share action, its app's package.
package com.bytedance.ug.sdk.share.impl.channel.base;

import android.content.Context;

public interface ChannelProvider extends IChannel {
    ShareChannel getChannel(Context context);

    String getPackageName();

    boolean needFiltered();
}
