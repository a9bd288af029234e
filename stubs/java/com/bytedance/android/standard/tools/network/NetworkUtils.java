/*
 * Stand-in for the standard-tools network helper (not served by any registry): a(context) tells
 * whether a network is available, read from the system's ConnectivityManager.
 */
package com.bytedance.android.standard.tools.network;

import android.content.Context;

public class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean a(Context context) {
        return com.bytedance.common.utility.NetworkUtils.isNetworkAvailable(context);
    }
}
