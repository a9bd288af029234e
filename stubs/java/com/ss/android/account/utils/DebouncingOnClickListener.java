// Stand-in for the account SDK's DebouncingOnClickListener (com.ss.android.account.utils): a click
// listener that hands a click on to doClick and drops further clicks until the current event has been
// handled on the main thread.
package com.ss.android.account.utils;

import android.view.View;

public abstract class DebouncingOnClickListener implements View.OnClickListener {
    private static boolean enabled = true;

    private static final Runnable ENABLE_AGAIN = new Runnable() {
        @Override
        public void run() {
            enabled = true;
        }
    };

    @Override
    public final void onClick(View v) {
        if (enabled) {
            enabled = false;
            v.post(ENABLE_AGAIN);
            doClick(v);
        }
    }

    public abstract void doClick(View v);
}
