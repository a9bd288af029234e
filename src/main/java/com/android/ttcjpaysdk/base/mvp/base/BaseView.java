package com.android.ttcjpaysdk.base.mvp.base;

import android.content.Context;

/**
 * A view of the MVP pages (fragments and dialogs): its presenter reaches the context through it.
 */
public interface BaseView {
    /**
     * Fragments and dialogs already have getContext, so they meet this without extra code.
     */
    Context getContext();
}
