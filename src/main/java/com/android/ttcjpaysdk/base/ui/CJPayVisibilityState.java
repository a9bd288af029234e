/*
 * Holds a single enabled flag with no setter, so it always reads false.
 */
package com.android.ttcjpaysdk.base.ui;

public class CJPayVisibilityState {
    private boolean enabled = false;

    public boolean isEnabled() {
        return enabled;
    }
}
