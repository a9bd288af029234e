/*
 * Supplies a Fresco postprocessor whose cache key is made from an image URI plus eight settings,
 * so that the pipeline caches results separately for each distinct combination. The constructor
 * stores the settings and then builds the key, which getPostprocessorCacheKey returns. process
 * copies the source into a new bitmap of the same size, in the chosen config, through the
 * two-bitmap process overload. If that throws a RuntimeException, it returns a plain copy of the
 * source instead.
 */
package com.zenlafen.tasm.ui.image.postprocessor;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.facebook.cache.common.CacheKey;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.common.references.CloseableReference;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;

public class CacheKeyPostprocessor extends BasePostprocessor {
    // 参与缓存key计算的参数
    private boolean flag = true;
    /**
     * In the shown code, flag and these six ints are read only when the key string is built.
     */
    private int firstKeyValue, secondKeyValue, fifthKeyValue, fourthKeyValue, sixthKeyValue, thirdKeyValue;
    private Bitmap.Config config = null;
    /**
     * Stays null until buildCacheKey runs; a later call replaces it.
     */
    private CacheKey cacheKey;

    @Override
    public CacheKey getPostprocessorCacheKey() {
        return cacheKey;
    }

    /**
     * 拼接各参数，构建出一个唯一的图片缓存key
     *
     * @param uriString 图片地址
     */
    public void buildCacheKey(String uriString) {
        // Values are appended in the order flag, first, second, sixth, fourth, third, fifth,
        // config, with no separators. For example, "a", true, values 1 to 6 and a null config give
        // "atrue126435null".
        StringBuilder sb = new StringBuilder(uriString);
        sb.append(flag).append(firstKeyValue);
        sb.append(secondKeyValue).append(sixthKeyValue).append(fourthKeyValue);
        sb.append(thirdKeyValue).append(fifthKeyValue).append(config);
        this.cacheKey = new SimpleCacheKey(sb.toString());
    }

    @Override
    public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
        try {
            // The config field wins, then the source's config, then FALLBACK_BITMAP_CONFIGURATION.
            Bitmap.Config sourceBitmapConfig = config;
            if (sourceBitmapConfig == null) {
                sourceBitmapConfig = sourceBitmap.getConfig();
            }
            // A null config field means the source bitmap's own config is used; if that is also
            // null, FALLBACK_BITMAP_CONFIGURATION is used.
            CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(
                    sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(),
                    sourceBitmapConfig != null ? sourceBitmapConfig : FALLBACK_BITMAP_CONFIGURATION);
            try {
                process(bitmapRef.get(), sourceBitmap);
                // The caller receives its own clone, and the finally block releases only this
                // local reference.
                return CloseableReference.cloneOrNull(bitmapRef);
            } finally {
                CloseableReference.closeSafely(bitmapRef);
            }
        } catch (RuntimeException e) {
            // 处理失败时直接拷贝原图
            Bitmap.Config sourceBitmapConfig = sourceBitmap.getConfig();
            CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(
                    sourceBitmap.getWidth(),
                    sourceBitmap.getHeight(),
                    sourceBitmapConfig != null ? sourceBitmapConfig : FALLBACK_BITMAP_CONFIGURATION);
            try {
                Canvas canvas = new Canvas(bitmapRef.get());
                canvas.drawBitmap(sourceBitmap, 0, 0, null);
                return CloseableReference.cloneOrNull(bitmapRef);
            } finally {
                CloseableReference.closeSafely(bitmapRef);
            }
        }
    }

    public CacheKeyPostprocessor(String uriString, boolean flag, int firstKeyValue, int secondKeyValue, int thirdKeyValue, int fourthKeyValue, int fifthKeyValue, int sixthKeyValue,
                                 Bitmap.Config config) {
        this.flag = flag;
        this.firstKeyValue = firstKeyValue;
        this.secondKeyValue = secondKeyValue;
        this.thirdKeyValue = thirdKeyValue;
        this.fourthKeyValue = fourthKeyValue;
        this.fifthKeyValue = fifthKeyValue;
        this.sixthKeyValue = sixthKeyValue;
        this.config = config;
        // This must come after the assignments, because the key reads the fields; called earlier,
        // it would use their default values.
        buildCacheKey(uriString);
    }
}
