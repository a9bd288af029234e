/*
 * Stand-in for the launcher badge SDK's page-state client (not served by any registry): it keeps whether
 * a page of the app is in front; no badge query runs here.
 */
package com.ss.android.newmedia.redbadge;

import android.content.Context;

public class RedBadgeControlClient {
    private static volatile RedBadgeControlClient instance;

    private volatile boolean resumed;

    private RedBadgeControlClient() {
    }

    public static RedBadgeControlClient inst(Context context) {
        if (instance == null) {
            synchronized (RedBadgeControlClient.class) {
                if (instance == null) {
                    instance = new RedBadgeControlClient();
                }
            }
        }
        return instance;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }
}
