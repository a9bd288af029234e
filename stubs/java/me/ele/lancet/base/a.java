/*
 * Stand-in for the lancet hook runtime's Origin under the short name its callers use (not served
 * by any registry). Nothing weaves the hooks here, so there is no original method to run:
 * call() does nothing and returns null, a() does nothing.
 */
package me.ele.lancet.base;

public final class a {
    private a() {
    }

    public static Object call() {
        return Origin.call();
    }

    public static void a() {
    }
}
