// Sign-in stand-in: the account SDK's configuration interface (part of the plain replacement for the
// account SDK, written from the app's callers): the passport host and the application context.
package com.ss.android;

import android.content.Context;

public interface TTAccountConfig {
    /** The passport host, host[:port]. */
    String host();

    Context getApplicationContext();

    /** A local test setup: the passport host is reached over plain http. */
    default boolean isLocalTest() {
        return false;
    }
}
