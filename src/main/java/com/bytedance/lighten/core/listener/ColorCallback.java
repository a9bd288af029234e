package com.bytedance.lighten.core.listener;

/**
 * Callback receiving colors.
 */
public interface ColorCallback {
  /**
   * @param sizeSection the size section
   * @param colors the colors
   */
  void onColors(int sizeSection, int[] colors);
}
