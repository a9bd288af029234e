/*
 * Provides a global on/off flag for the WebX hooks. It defaults to true and can instead be taken
 * from a registered EnabledChecker.
 */
package com.bytedance.webx.core.webview;

public class WebXSwitch {
    private static volatile EnabledChecker enabledChecker;

    // Resolved once, when the holder class is first loaded.
    private static class EnabledHolder {
        private static boolean enabled = true;

        private static boolean getEnabled() {
            return enabled;
        }

        static {
            // This block runs on the first isEnabled call, so a checker set after that moment is
            // never consulted and the value stays fixed.
            if (enabledChecker != null) {
                synchronized (WebXSwitch.class) {
                    if (enabledChecker != null) {
                        enabled = enabledChecker.isEnabled();
                    }
                }
            }
        }
    }


    public static boolean isEnabled() {
        return EnabledHolder.getEnabled();
    }

    public static void setEnabledChecker(EnabledChecker checker) {
        synchronized (WebXSwitch.class) {
            enabledChecker = checker;
        }
    }

    public interface EnabledChecker {
        boolean isEnabled();
    }
}
