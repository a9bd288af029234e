/*
 * Gives the start, intermediate-image and release callbacks empty bodies, so subclasses need to
 * implement only onComplete and onFailed.
 */
package com.bytedance.lighten.core.listener;

import android.net.Uri;
import android.view.View;

import com.bytedance.lighten.core.ImageSize;

public abstract class SimpleDisplayListener implements ImageDisplayListener {

  @Override
  public void onStart(Uri uri, View view) {
  }

  @Override
  public void onIntermediateImageSet(Uri uri, ImageSize imageSize) {
  }

  @Override
  public void onIntermediateImageFailed(Uri uri, Throwable throwable) {
  }

  @Override
  public void onRelease(Uri uri) {
  }
}
