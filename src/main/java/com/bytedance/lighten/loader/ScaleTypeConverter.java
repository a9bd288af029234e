package com.bytedance.lighten.loader;

import com.bytedance.lighten.core.ScaleType;

class ScaleTypeConverter {

  /**
   * Unmapped or unlisted values fall back to g_3, the same value used for CENTER_CROP.
   */
  private static final com.facebook.drawee.drawable.p.b defaultScaleType = com.facebook.drawee.drawable.p.b.g_3;

  public static com.facebook.drawee.drawable.p.b toFrescoScaleType(ScaleType imageViewScaleType) {
    com.facebook.drawee.drawable.p.b scaleType = defaultScaleType;
    // A null argument throws NullPointerException here, before the default can apply.
    switch (imageViewScaleType) {
      case CENTER:
        scaleType = com.facebook.drawee.drawable.p.b.e_3;
        break;
      case CENTER_CROP:
        scaleType = com.facebook.drawee.drawable.p.b.g_3;
        break;
      case FOCUS_CROP:
        scaleType = com.facebook.drawee.drawable.p.b.h_3;
        break;
      case CENTER_INSIDE:
        scaleType = com.facebook.drawee.drawable.p.b.f_3;
        break;
      case FIT_CENTER:
        scaleType = com.facebook.drawee.drawable.p.b.c_3;
        break;
      case FIT_START:
        scaleType = com.facebook.drawee.drawable.p.b.b;
        break;
      case FIT_END:
        scaleType = com.facebook.drawee.drawable.p.b.d_3;
        break;
      case FIT_XY:
        scaleType = com.facebook.drawee.drawable.p.b.a;
        break;
    }

    return scaleType;
  }
}
