// Share SDK stand-in (the UG share core, not served by any registry): the share result listener; i.a is the empty adapter apps extend.
package com.bytedance.ug.sdk.share.api.a;

import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;

public interface i extends ShareEventCallback {
    abstract class a implements i {
    }
}
