/*
 * Reads and writes bitmaps in the picture cache directory, rescales bitmaps, and makes blurred,
 * cropped and rounded copies. A name saved with saveBitmap is flattened by toCacheFileName and
 * placed in PictureCacheDir, and getBitmapFromFile looks it up at that same path. For blurring,
 * blurBitmap blurs a copy of the input, then applyRounding masks it with a rectangle or rounded
 * rectangle. Inside that mask, drawScaledBitmap draws the image center-cropped, and a final fill
 * in paintColor is drawn over it. The file methods touch the disk synchronously and belong off the
 * main thread.
 */
package com.dalralor.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import com.bytedance.common.utility.b_2
import com.facebook.drawee.generic.RoundingParams
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.ContextUtils
import java.io.File
import java.io.FileInputStream
import kotlin.jvm.JvmStatic

object BitmapUtil {
    /**
     * Flattens a path-like key into one file name, so "covers/a.png" becomes "covers-a.png" and
     * every entry sits directly in the picture directory.
     */
    private fun toCacheFileName(fileName: String): String {
        return fileName.replace("/", "-")
    }

    /**
     * 同步的获取bitmap,不要在主线程执行，耗时
     * Tries to get bitmap from file
     */
    fun getBitmapFromFile(fileName: String): Bitmap? {
        // Returns null when the file is missing, cannot be read or does not decode as an image.
        val fileBitmap = getBitmapFromFileName(fileName)
        if (fileBitmap != null) {
            ALog.d("BitmapUtil", "fileBitmap")
            return fileBitmap
        }
        return null
    }

    /**
     * 根据图片名字从本地获取
     */
    private fun getBitmapFromFileName(fileName: String): Bitmap? {
        val name: String = toCacheFileName(fileName)
        ALog.d("BitmapUtil", "getBitmapFromFileName---fileName:" + fileName + ",name:" + name)
        // Resolves the same directory as saveBitmapToFile, so the two must stay in step for saved
        // files to be found.
        val imageFolder = PictureCacheDir.getPictureCacheDir(com.dalralor.foundation.utils.ContextUtils.getAppContext())
        val bitmapPath = imageFolder.absolutePath + "/" + name
        if (!File(bitmapPath).exists()) {
            ALog.d("BitmapUtil", "getBitmapFromPath: file not exists")
            return null
        }
        // The whole file is read before decoding, whatever its size.
        var bmpBitmap: Bitmap? = null
        try {
            var bmpLen = 0
            val inputStream = FileInputStream(bitmapPath)
            // The stream is closed by use even if read throws; an empty file gives no bytes,
            // so decodeByteArray returns null.
            val bytes = inputStream.use { it.readBytes() }
            bmpLen = bytes.size
            bmpBitmap = BitmapFactory.decodeByteArray(bytes, 0, bmpLen)
            ALog.d("BitmapUtil", "getBitmapFromFileName," + bmpBitmap)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            ALog.d("BitmapUtil", "getBitmapFromFileName,e：" + e.message)
        }
        return bmpBitmap
    }

    /**
     * Saves bitmap to file
     */
    private fun saveBitmapToFile(bmp: Bitmap, fileName: String) {
        val name: String = toCacheFileName(fileName)
        ALog.d("BitmapUtil", "saveBitmapToFile----fileName:" + fileName + ",name:" + name)
        val imageCacheDir = PictureCacheDir.getPictureCacheDir(ContextUtils.getAppContext())
        b_2.a(bmp, imageCacheDir.absolutePath, name)
    }

    fun scaleBitmap(bitmap: Bitmap, targetWidth: Int): Bitmap {
        if (bitmap.width < 1) {
            bitmap.width = 1
        }
        // Float division: a 300-wide bitmap with targetWidth 1000 gives a result 1000 wide, with
        // the height scaled by the same factor and each side at least 1.
        val scale = targetWidth.toFloat() / bitmap.width
        return Bitmap.createScaledBitmap(
            bitmap,
            (bitmap.width * scale).toInt().coerceAtLeast(1),
            (bitmap.height * scale).toInt().coerceAtLeast(1),
            true
        )
    }

    fun saveBitmap(bitmap: Bitmap, fileName: String) {
        saveBitmapToFile(bitmap, fileName)
    }

    /**
     * @param originalBitmap  原始的图片
     * @param bounds          rounding应用的crop后的图片在view中的原始区域 (申请crop之前的区域，以view为基准保存此区域)
     * @param croppedImageRect        图片申请的crop位置
     * @param roundingParams  RoundingParams
     * @param paintColor      RoundingParams border中的color
     * @return                范围为rect.width, rect.height的图片位图
     */
    private fun applyRounding(
        originalBitmap: Bitmap,
        bounds: Rect,
        croppedImageRect: Rect?,
        roundingParams: RoundingParams?,
        paintColor: Int
    ): Bitmap {
        // The paint keeps its default fill style and color, so the first path draw below paints an
        // opaque mask into the layer.
        val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        val mPath = Path()

        mPaint.alpha = 255
        // Without a crop the output has the source's size; with one it is rect.width() by
        // rect.height().
        val rect = croppedImageRect ?: Rect(0, 0, originalBitmap.width, originalBitmap.height)
        val output = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        // The offscreen layer lets the SRC_ATOP bitmap draw keep only the pixels over the mask
        // before the layer is composited back.
        val saveCount =
            canvas.saveLayer(0f, 0f, output.width.toFloat(), output.height.toFloat(), mPaint)
        // Null RoundingParams or null cornersRadii give square corners; otherwise the radii go to
        // Path.addRoundRect.
        val radius: FloatArray? = roundingParams?.cornersRadii
        mPath.reset()
        if (radius == null) {
            mPath.addRect(
                0f,
                0f,
                output.width.toFloat(),
                output.height.toFloat(),
                Path.Direction.CCW
            )
            canvas.drawPath(mPath, mPaint)
        } else {
            mPath.addRoundRect(
                0f,
                0f,
                output.width.toFloat(),
                output.height.toFloat(),
                radius,
                Path.Direction.CCW
            )
            canvas.drawPath(mPath, mPaint)
        }
        drawScaledBitmap(canvas, mPaint, originalBitmap, bounds, rect)
        canvas.restoreToCount(saveCount)

        // Takes both color and alpha from paintColor and fills the same shape over the composited
        // image, so a translucent color tints it and an opaque one covers it.
        mPaint.color = paintColor
        canvas.drawPath(mPath, mPaint)
        return output
    }

    private fun drawScaledBitmap(
        canvas: Canvas,
        mPaint: Paint,
        originalBitmap: Bitmap,
        bounds: Rect,
        croppedImageRect: Rect
    ) {
        // SRC_ATOP draws the bitmap only where the layer already holds mask pixels.
        mPaint.setXfermode(PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP))
        canvas.save()

        val m = Matrix()
        // 取宽高缩放比例中较大的一个，使图片铺满bounds
        var scale = bounds.width().toFloat() / originalBitmap.width
        val scaleY = bounds.height().toFloat() / originalBitmap.height
        // Center-crop rule, taking the larger factor so both sides cover bounds. For example, a
        // 100x50 bitmap in 200x200 bounds gives factors 2 and 4, so scale is 4. The image becomes
        // 400x200 and is shifted by -100 horizontally and 0 vertically.
        if (!(scale >= scaleY)) {
            scale = scaleY
        }
        m.postScale(scale, scale)
        m.postTranslate(
            -((originalBitmap.width * scale) - bounds.width()) / 2,
            -((originalBitmap.height * scale) - bounds.height()) / 2
        )
        // Shifts by the crop origin so the cropped part of bounds starts at the output's top-left
        // corner.
        m.postTranslate(-croppedImageRect.left.toFloat(), -croppedImageRect.top.toFloat())
        canvas.drawBitmap(originalBitmap, m, mPaint)
        canvas.restore()
        // Clears the xfermode so the later fill in applyRounding draws normally.
        mPaint.xfermode = (null)
    }

    @JvmStatic
    fun blurBitmap(
        context: Context,
        originalBitmap: Bitmap,
        parentRect: Rect,
        croppedImageRect: Rect?,
        roundingParams: RoundingParams?,
        paintColor: Int,
        blurRadius: Int
    ): Bitmap? {
        // Recycled or empty input gives null instead of a bitmap.
        if (originalBitmap.isRecycled || originalBitmap.isRecycled || originalBitmap.width == 0
            || originalBitmap.height == 0 || originalBitmap.width == 0 || originalBitmap.height == 0) {
            return null
        }
        // The blur runs in place on a mutable ARGB_8888 copy, leaving originalBitmap unchanged.
        val blurredBitmap = originalBitmap.copy(Bitmap.Config.ARGB_8888, true)
        // The pixel count decides the number of passes, each at radius 25. A 300x300 bitmap has
        // 90000 pixels, above 40000, so it gets one pass. A 150x150 bitmap has 22500, so it gets
        // blurRadius passes, and zero or a negative blurRadius gives none.
        val blurRounds = if (blurredBitmap.width * blurredBitmap.height > 200 * 200) 1 else blurRadius
        for (i in 0 until blurRounds) {
            com.facebook.imagepipeline.filter.RenderScriptBlurFilter.blurBitmap(blurredBitmap, blurredBitmap, context, 25)
        }
        // parentRect serves as the bounds that the blurred image is center-cropped into.
        return applyRounding(blurredBitmap, parentRect, croppedImageRect, roundingParams, paintColor)
    }
}
