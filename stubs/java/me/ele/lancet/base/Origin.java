/*
 * Stand-in for the lancet hook runtime's Origin (not served by any registry). In a woven build a
 * hook method's Origin.call() runs the method it replaces. Nothing weaves the hooks here: they are
 * plain methods, and call() has no original method to run, so it does nothing and returns null.
 */
package me.ele.lancet.base;

public final class Origin {
    private Origin() {
    }

    /**
     * Lancet's Origin also has callVoid() and the callThrow variants; only call() is imitated
     * here.
     */
    public static Object call() {
        return null;
    }
}
