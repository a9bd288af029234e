/*
 * Holds a reference-counted Bitmap as a ProcessResult; the getter returns the stored
 * CloseableReference itself rather than a clone.
 */
package com.bytedance.lighten.loader;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;

import com.bytedance.lighten.core.listener.ProcessResult;

class BitmapResultHolder implements ProcessResult {
  private CloseableReference<Bitmap> bitmapReference;

  public CloseableReference<Bitmap> getBitmapReference() {
    return this.bitmapReference;
  }
}
