/*
 * Stand-in for the utility SDK's collection helper (collection.b), not served by any registry: whether a
 * collection is null or empty.
 */
package com.bytedance.common.utility.collection;

import java.util.Collection;

public final class b {
    private b() {
    }

    public static boolean a(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
