/*
 * Stand-in for the utility SDK's string helper (com.bytedance.common.utility.q, named as its callers
 * name it; not served by any registry).
 */
package com.bytedance.common.utility;

public final class q {
    private q() {
    }

    /** Whether the text is null or empty. */
    public static boolean a(String text) {
        return text == null || text.length() == 0;
    }

    /** Whether the two texts are equal (both null counts as equal). */
    public static boolean a(String first, String second) {
        return first == null ? second == null : first.equals(second);
    }
}
