package com.dalralor.foundation.utils;

import android.view.View;

/**
 * A click listener that takes one click and ignores the clicks that follow within the interval of
 * ThrottledClickListener (500 ms).
 */
public abstract class DebounceClickListener extends ThrottledClickListener {

    public DebounceClickListener() {
        // The interval is fixed at 500 ms; no constructor takes another.
        super(500L);
    }

    /**
     * Final, so subclasses handle clicks in onDebouncedClick only.
     */
    @Override
    public final void onThrottledClick(View view) {
        onDebouncedClick(view);
    }

    public abstract void onDebouncedClick(View v);
}
