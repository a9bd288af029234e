package com.bytedance.lighten.core.listener;

import android.graphics.Bitmap;

/**
 * Listener which should be notified of various ImageLoader events: image loading progress.
 * */
public interface BitmapListener {
  /**
   * Called when downloading progress changes.
   */
  void onProgress(float progress);

  /**
   * Called when the image is ready.
   * @param bitmap Bitmap result from tasks.
   */
  void onBitmap(Bitmap bitmap);

  /**
   * Called when the image failed to be loaded.
   */
  void onError(Throwable error);

  /**
   * Called when loading begins.
   */
  void onStart();
}
