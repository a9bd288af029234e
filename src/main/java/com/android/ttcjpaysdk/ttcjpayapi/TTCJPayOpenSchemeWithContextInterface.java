package com.android.ttcjpaysdk.ttcjpayapi;

import android.content.Context;

/**
 * The host's way to open a scheme that a pay page asks for, from that page's context.
 */
public interface TTCJPayOpenSchemeWithContextInterface {
    /**
     * The context is the pay page's own, so the host can start an activity from it.
     */
    void openScheme(Context context, String scheme);
}
