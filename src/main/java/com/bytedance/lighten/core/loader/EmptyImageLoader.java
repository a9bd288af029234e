/*
 * Supplies an ImageEngine in which every method does nothing. Its init, display, loadBitmap,
 * download and trim calls have no effect, and getCache and the load methods return null.
 */
package com.bytedance.lighten.core.loader;

import android.net.Uri;

import com.bytedance.lighten.core.ImageCache;
import com.bytedance.lighten.core.ImageEngine;
import com.bytedance.lighten.core.ImageRequest2;
import com.bytedance.lighten.core.LightenConfig;
import com.bytedance.lighten.core.RequestBuilder;

/**
 * An empty implementation of image loader which do nothing
 */
public class EmptyImageLoader {

  /**
   * Each call returns a new anonymous engine that keeps no state.
   */
  public static ImageEngine create() {
    return new ImageEngine() {
      @Override
      public void init(LightenConfig config) {
      }

      @Override
      public ImageCache getCache() {
        // There is no cache behind this engine, so callers get null.
        return null;
      }

      @Override
      public RequestBuilder load(int source) {
        return null;
      }

      @Override
      public RequestBuilder load(String source) {
        return null;
      }

      @Override
      public RequestBuilder load(Uri source) {
        return null;
      }

      @Override
      public void display(ImageRequest2 request) {
      }

      @Override
      public void loadBitmap(ImageRequest2 request) {
      }

      @Override
      public void download(ImageRequest2 request) {
      }

      @Override
      public void trimMemory(int level) {
      }

      @Override
      public void trimDisk(int size) {
      }

    };
  }

}
