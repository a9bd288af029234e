package com.bytedance.lighten.loader;

import android.graphics.Bitmap;

import com.bytedance.lighten.core.listener.ProcessResult;

/**
 * The reference is never assigned in this class, so the getter returns null unless a subclass or
 * reflection sets it.
 */
class BitmapResultHolder implements ProcessResult {
  private com.facebook.common.references.a<Bitmap> bitmapReference;

  public com.facebook.common.references.a<Bitmap> getBitmapReference() {
    return this.bitmapReference;
  }
}
