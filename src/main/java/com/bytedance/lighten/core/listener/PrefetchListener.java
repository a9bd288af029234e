/*
 * Notified when a prefetch starts and when it succeeds or fails, receiving the parameter map and
 * prefetch config.
 */
package com.bytedance.lighten.core.listener;

import com.bytedance.lighten.core.ReadableTypeOrdinalMap;

public interface PrefetchListener {

  void onStart();

  void onSuccess(ReadableTypeOrdinalMap para, PrefetchConfig config);

  void onFailure(ReadableTypeOrdinalMap para, PrefetchConfig config);
}
