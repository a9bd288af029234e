/*
 * Immutable decode settings made through the nested builder. The private constructor normalizes
 * the raw values before storing them, so readers of the public fields never see zero sizes or a
 * null config.
 */
package com.zenlafen.image;

import android.graphics.Bitmap;

/**
 * Image decoding options
 */
public final class ImageDecodeOptions {
  public final Bitmap.Config config;
  public final int height;
  public final int width;
  public final int maxSize;
  public final boolean ignoreCache;

  private ImageDecodeOptions(final int width, final int height, final Bitmap.Config config, final int downsampling,
                             final int downSamplingTargetHeight, final int downSamplingTargetWidth,
                             final boolean downSamplingOverwriteTarget, final boolean ignoreCache) {
    // A non-positive size becomes -1: setWidth(0), or never calling setWidth, gives width -1,
    // while setWidth(300) keeps 300.
    this.width = width > 0 ? width : -1;
    this.height = height > 0 ? height : -1;
    this.config = config != null ? config : Bitmap.Config.ARGB_8888;
    // maxSize comes from the downSamplingTargetWidth argument: setMaxSize(-5) gives 0,
    // setMaxSize(1024) keeps 1024.
    this.maxSize = downSamplingTargetWidth >= 0 ? downSamplingTargetWidth : 0;
    this.ignoreCache = ignoreCache;
  }

  public static final class ImageDecodeOptionsBuilder {
    private int width;
    private int height;
    private int maxSize;
    private Bitmap.Config config;
    private boolean ignoreCache;

    public ImageDecodeOptions build() {
      // The builder's maxSize travels in the downSamplingTargetWidth slot, and the other
      // downsampling slots get fixed 0 or false values. A null config becomes ARGB_8888 in the
      // constructor.
      return new ImageDecodeOptions(width, height, config, 0, 0, maxSize, false, ignoreCache);
    }

    public ImageDecodeOptionsBuilder setWidth(int width) {
      this.width = width;
      return this;
    }

    public ImageDecodeOptionsBuilder setHeight(int height) {
      this.height = height;
      return this;
    }

    public ImageDecodeOptionsBuilder setMaxSize(int maxSize) {
      this.maxSize = maxSize;
      return this;
    }

    public ImageDecodeOptionsBuilder setConfig(Bitmap.Config config) {
      this.config = config;
      return this;
    }

  }
}
