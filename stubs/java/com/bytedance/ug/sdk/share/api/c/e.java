// Share SDK stand-in (the UG share core, not served by any registry): the progress view shown while a share is prepared, under the names the app calls
// (a shows, b hides, c tells whether it shows); IShareProgressView names the same three.
package com.bytedance.ug.sdk.share.api.c;

import com.bytedance.ug.sdk.share.api.ui.IShareProgressView;

public interface e extends IShareProgressView {
    void a();

    void b();

    boolean c();

    @Override
    default void show() {
        a();
    }

    @Override
    default void dismiss() {
        b();
    }

    @Override
    default boolean isShowing() {
        return c();
    }
}
