// Share SDK stand-in (the UG share core, not served by any registry): the preferences the SDK keeps its state in.
package com.bytedance.ug.sdk.share.api.b;

import android.content.SharedPreferences;

public interface o {
    SharedPreferences a(String name);
}
