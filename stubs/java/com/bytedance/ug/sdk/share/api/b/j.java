// Share SDK stand-in (the UG share core, not served by any registry): the top activity provider.
package com.bytedance.ug.sdk.share.api.b;

import android.app.Activity;

public interface j {
    Activity a();
}
