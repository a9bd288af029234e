/*
 * Stand-in for the offline package SDK's global listeners (com.bytedance.geckox.f, named f_2 as its
 * callers name it; not served by any registry): listeners told of every client's checks and updates.
 */
package com.bytedance.geckox;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class f_2 {
    private static final List<com.bytedance.geckox.c.a> LISTENERS = new CopyOnWriteArrayList<>();

    private f_2() {
    }

    public static void a(com.bytedance.geckox.c.a listener) {
        LISTENERS.add(listener);
    }

    static List<com.bytedance.geckox.c.a> listeners() {
        return LISTENERS;
    }
}
