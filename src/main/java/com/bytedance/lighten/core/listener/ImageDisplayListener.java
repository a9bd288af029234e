/*
 * Callback for loading an image into a view: start, intermediate image set or failed, completion
 * with the image size and any Animatable, failure, and release, each keyed by URI.
 */
package com.bytedance.lighten.core.listener;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;

import com.bytedance.lighten.core.ImageSize;

public interface ImageDisplayListener {

  void onStart(Uri uri, View view);

  void onIntermediateImageSet(Uri uri, ImageSize imageSize);

  void onIntermediateImageFailed(Uri uri, Throwable throwable);

  void onComplete(Uri uri, View view, ImageSize imageSize, Animatable animatable);

  void onFailed(Uri uri, View view, Throwable throwable);

  void onRelease(Uri uri);
}
