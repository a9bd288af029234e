// Share SDK stand-in (the UG share core, not served by any registry): the share result callback.
package com.bytedance.ug.sdk.share.api.callback;

import com.bytedance.ug.sdk.share.api.entity.ShareResult;

public interface ShareEventCallback {
    default void onShareResultEvent(ShareResult result) {
    }
}
