/*
 * Converts lighten's ScaleType to the Fresco ScalingUtils.ScaleType of the same name, with cases
 * for eight constants.
 */
package com.bytedance.lighten.loader;

import com.bytedance.lighten.core.ScaleType;
import com.facebook.drawee.drawable.ScalingUtils;

class ScaleTypeConverter {

  /**
   * Fallback for any input constant that has no case below.
   */
  private static final ScalingUtils.ScaleType defaultScaleType = ScalingUtils.ScaleType.CENTER_CROP;

  public static ScalingUtils.ScaleType toFrescoScaleType(ScaleType imageViewScaleType) {
    ScalingUtils.ScaleType scaleType = defaultScaleType;
    // A null argument throws NullPointerException here, as any switch on a null enum does.
    switch (imageViewScaleType) {
      case CENTER:
        scaleType = ScalingUtils.ScaleType.CENTER;
        break;
      case CENTER_CROP:
        scaleType = ScalingUtils.ScaleType.CENTER_CROP;
        break;
      case FOCUS_CROP:
        scaleType = ScalingUtils.ScaleType.FOCUS_CROP;
        break;
      case CENTER_INSIDE:
        scaleType = ScalingUtils.ScaleType.CENTER_INSIDE;
        break;
      case FIT_CENTER:
        scaleType = ScalingUtils.ScaleType.FIT_CENTER;
        break;
      case FIT_START:
        scaleType = ScalingUtils.ScaleType.FIT_START;
        break;
      case FIT_END:
        scaleType = ScalingUtils.ScaleType.FIT_END;
        break;
      case FIT_XY:
        scaleType = ScalingUtils.ScaleType.FIT_XY;
        break;
    }

    return scaleType;
  }
}
