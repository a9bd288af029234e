// Share SDK stand-in (the UG share core, not served by any registry): a channel's share action; false when the share could not start.
package com.bytedance.ug.sdk.share.impl.channel.base;

import com.bytedance.ug.sdk.share.api.entity.ShareContent;

public interface ShareChannel {
    boolean share(ShareContent content);
}
