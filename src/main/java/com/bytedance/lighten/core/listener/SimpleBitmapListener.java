package com.bytedance.lighten.core.listener;

/**
 * Simplified listener with empty implementation of methods declared in {@link BitmapListener}
 * Subclass and override only needed methods
 */
public abstract class SimpleBitmapListener implements BitmapListener {


  @Override
  public void onProgress(float progress) {

  }

  @Override
  public void onStart() {

  }
}
