/*
 * Keeps a view and the context read from it at construction; the view must be non-null.
 */
package com.android.ttcjpaysdk.base.framework;

import android.content.Context;
import android.view.View;

public class ViewContextHolder {
    private View view;
    private Context context;

    public Context getContext() {
        return context;
    }

    public ViewContextHolder(View view) {
        this.view = view;
        this.context = view.getContext();
    }
}
