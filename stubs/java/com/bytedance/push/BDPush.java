/*
 * Stand-in for the push SDK's service accessor (not served by any registry).
 */
package com.bytedance.push;

public class BDPush {
    private BDPush() {
    }

    public static b_2 getPushService() {
        return b_2.a();
    }
}
