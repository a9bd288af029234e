// Share SDK stand-in (the UG share core, not served by any registry): the panel action callback (panel shown, dismissed, item clicked); f.a is the empty adapter apps extend.
package com.bytedance.ug.sdk.share.api.a;

import com.bytedance.ug.sdk.share.api.callback.ShareEventCallback;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.api.panel.IPanelItem;

public interface f {
    void a();

    void a(boolean itemClicked);

    void a(IPanelItem item);

    boolean a(IPanelItem item, ShareContent content, ShareEventCallback callback);

    default void onPanelShow() {
        a();
    }

    default void onPanelDismiss(boolean itemClicked) {
        a(itemClicked);
    }

    default void onPanelClick(IPanelItem item) {
        a(item);
    }

    default boolean interceptPanelClick(IPanelItem item, ShareContent content, ShareEventCallback callback) {
        return a(item, content, callback);
    }

    abstract class a implements f {
        @Override
        public void a() {
        }

        @Override
        public void a(boolean itemClicked) {
        }

        @Override
        public void a(IPanelItem item) {
        }

        @Override
        public boolean a(IPanelItem item, ShareContent content, ShareEventCallback callback) {
            return false;
        }
    }
}
