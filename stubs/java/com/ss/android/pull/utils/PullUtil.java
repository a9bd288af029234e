/*
 * Stand-in for the pull SDK's utility class (com.ss.android.pull.utils, not served by any registry): the one
 * member the pull models call, reading a count sent as text.
 */
package com.ss.android.pull.utils;

public final class PullUtil {
    private PullUtil() {
    }

    /** The decimal number in the text, or 0 when the text is empty or not a number. */
    public static int fromStringToInt(String text) {
        if (text == null) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
