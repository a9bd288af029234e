/*
 * Fresco ImageDecoder that decodes with the pipeline's platform decoder, runs the options'
 * BitmapTransformation on the decoded bitmap in place, and wraps the result as a full-quality
 * static image. The bitmap reference is opened and closed within decode, and the returned image
 * holds its own reference.
 */
package com.bytedance.lighten.imageformat;

import android.graphics.Bitmap;
import android.os.Build;

import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.common.ImageDecodeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.decoder.ImageDecoder;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.CloseableStaticBitmap;
import com.facebook.imagepipeline.image.EncodedImage;
import com.facebook.imagepipeline.image.ImmutableQualityInfo;
import com.facebook.imagepipeline.image.QualityInfo;
import com.facebook.imagepipeline.transformation.BitmapTransformation;

import javax.annotation.Nullable;

public class BitmapPostProcessor implements ImageDecoder {

  @Override
  public CloseableImage decode(EncodedImage sourceEncodedImage, int rotationAngle, QualityInfo qualityInfo, ImageDecodeOptions options) {

    // Decodes with the bitmap config and color space from the options and no crop region;
    // ImagePipelineFactory must already be initialized for getInstance to work.
    CloseableReference<Bitmap> sourceBitmapRef =
        ImagePipelineFactory.getInstance()
            .getPlatformDecoder()
            .decodeFromEncodedImageWithColorSpace(sourceEncodedImage, options.bitmapConfig, null, options.colorSpace);
    try {
      // The transformation runs before wrapping, so the returned image carries the transformed
      // pixels.
      applyAlpha(options.bitmapTransformation, sourceBitmapRef);

      // Rotation and EXIF orientation are taken from the encoded image. CloseableStaticBitmap
      // keeps its own clone of the reference, so the close in finally releases only this method's
      // hold.
      return new CloseableStaticBitmap(
          sourceBitmapRef, ImmutableQualityInfo.FULL_QUALITY, sourceEncodedImage.getRotationAngle(),
          sourceEncodedImage.getExifOrientation());
    } finally {
      sourceBitmapRef.close();
    }
  }

  private void applyAlpha(
      @Nullable BitmapTransformation postprocessor,
      CloseableReference<Bitmap> bitmapRef) {
    // With no transformation, the bitmap is left exactly as decoded.
    if (postprocessor == null) {
      return;
    }
    Bitmap bitmap = bitmapRef.get();
    // setHasAlpha needs API 12 (HONEYCOMB_MR1). Marking alpha before the transform keeps any
    // transparent pixels the transformation writes.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && postprocessor.modifiesTransparency()) {
      bitmap.setHasAlpha(true);
    }
    postprocessor.transform(bitmap);
  }
}
