package com.bytedance.lighten.imageformat;

import android.graphics.Bitmap;
import android.os.Build;

import com.facebook.imagepipeline.core.j;
import com.facebook.imagepipeline.image.c;
import com.facebook.imagepipeline.image.d;
import com.facebook.imagepipeline.image.e;
import com.facebook.imagepipeline.image.g;
import com.facebook.imagepipeline.image.i;

import javax.annotation.Nullable;

public class BitmapPostProcessor implements com.facebook.imagepipeline.decoder.b {

  @Override
  public c a(e sourceEncodedImage, int rotationAngle, i qualityInfo, com.facebook.imagepipeline.common.c options) {

    com.facebook.common.references.a<Bitmap> sourceBitmapRef =
        j.a()
            .k()
            .a(sourceEncodedImage, options.h, null, options.g);
    // The finally block closes the local reference even if post-processing or building the result
    // throws.
    try {
      applyAlpha(options.j, sourceBitmapRef);

      return new d(
          sourceBitmapRef, g.a, sourceEncodedImage.l(),
          sourceEncodedImage.m());
    } finally {
      sourceBitmapRef.close();
    }
  }

  private void applyAlpha(
      @Nullable com.facebook.imagepipeline.j.a postprocessor,
      com.facebook.common.references.a<Bitmap> bitmapRef) {
    // Without a postprocessor the bitmap is left untouched.
    if (postprocessor == null) {
      return;
    }
    Bitmap bitmap = bitmapRef.a();
    // Bitmap.setHasAlpha exists only from API 12, so older devices skip this step.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && postprocessor.a()) {
      bitmap.setHasAlpha(true);
    }
    postprocessor.a(bitmap);
  }
}
