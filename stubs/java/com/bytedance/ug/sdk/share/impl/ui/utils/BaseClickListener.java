// Share SDK stand-in (the UG share core, not served by any registry): the click listener of panel items.
package com.bytedance.ug.sdk.share.impl.ui.utils;

import android.view.View;

public abstract class BaseClickListener implements View.OnClickListener {
    public abstract void doClick(View view);

    @Override
    public void onClick(View view) {
        doClick(view);
    }
}
