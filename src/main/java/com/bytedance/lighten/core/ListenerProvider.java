/*
 * Supplies the PrefetchListener; LightenConfig holds one of these, but its Builder has no setter
 * for it.
 */
package com.bytedance.lighten.core;

import com.bytedance.lighten.core.listener.PrefetchListener;

public interface ListenerProvider {

    PrefetchListener getListener();

}
