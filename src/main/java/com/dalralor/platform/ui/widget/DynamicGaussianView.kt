/*
 * Draws a blurred, tinted, rounded-corner copy of what the window's root view renders behind this
 * view's bounds. On attach it hooks the root's pre-draw pass, and when the root is dirty,
 * captureAndBlur sizes buffers through ensureBuffers. It then redraws the root into a downscaled
 * bitmap shifted to this view's position and has blurBitmap run the blur engine on a worker thread
 * while waiting for it. onDraw paints the result through a clip path built from cornerRadii, and
 * the capturing flag with StopException keeps this view out of its own source image.
 */
package com.dalralor.platform.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.platform.R
import com.dalralor.platform.ui.blur.BlurTask
import com.dalralor.platform.ui.blur.RenderScriptBlur

/**
 * @description : 动态高斯View
 *
 */
class DynamicGaussianView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    // 是否需要重新模糊
    private var needsRedraw = false

    // 缩小后的源图像
    private var downsampledBitmap: Bitmap? = null

    private var blurredBitmap: Bitmap? = null // 模糊后的图像

    /* 从 targetView 那里要截图 */
    private var sourceCanvas: Canvas? = null
    /**
     * Set only while view.draw renders into sourceCanvas; onDraw checks it to abort the capture
     * when the traversal reaches this view.
     */
    private var capturing = false
    private var targetView: View? = null

    private var downSampleFactor = 2.0f // 降采样系数，减小图像尺寸
    private var overlayColor = 0x33333333 // 遮罩颜色(ARGB)
    private var blurRadius = 15f // 模糊半径

    private var blurEngine = RenderScriptBlur()
    private var paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val srcRect = Rect()
    private val dstRect = Rect()
    // 左上、右上、右下、左下四个角的标志位（与Path圆角数组顺序一致）
    private val cornerFlags = listOf(1, 2, 8, 4)
    /**
     * Eight values, an x and a y radius per corner in the order of cornerFlags, as
     * Path.addRoundRect expects.
     */
    private val cornerRadii = FloatArray(8)
    private var clipPath = Path()

    private val preDrawListener = object : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            // 目标视图有变化时重新截图并模糊
            targetView?.let {
                // isDirty means the target needs redrawing, so an unchanged screen reuses the last
                // blurred bitmap.
                if (it.isDirty) {
                    captureAndBlur()
                }
            }
            // 返回true以继续本次绘制
            return true
        }
    }
    private var cornerRadius = 0f
    private var cornerPosition = 0


    init {
        paint.style = Paint.Style.FILL
        val array = context.obtainStyledAttributes(attrs, R.styleable.DynamicGaussianView)
        blurRadius = array.getFloat(R.styleable.DynamicGaussianView_dy_blur_radius, blurRadius)
        this.cornerRadius = array.getDimension(R.styleable.DynamicGaussianView_dy_corner_radius, 0f)
        // Without the attribute, all four corners (1+2+4+8=15) get cornerRadius.
        this.cornerPosition = if (array.hasValue(R.styleable.DynamicGaussianView_dy_cornerPosition)){
            array.getInt(R.styleable.DynamicGaussianView_dy_cornerPosition, 0)
        }else{
            15
        }
        setCornerRadius(cornerPosition, cornerRadius)
        // Per-corner attributes are applied after the shared radius, so each one overrides it for
        // its corner; they are read with getFloat, unlike dy_corner_radius, which goes through
        // getDimension.
        if (array.hasValue(R.styleable.DynamicGaussianView_dy_topLeftRadius)){
            setCornerRadius(1, array.getFloat(R.styleable.DynamicGaussianView_dy_topLeftRadius, 0f))
        }
        if (array.hasValue(R.styleable.DynamicGaussianView_dy_topRightRadius)){
            setCornerRadius(2, array.getFloat(R.styleable.DynamicGaussianView_dy_topRightRadius, 0f))
        }
        if (array.hasValue(R.styleable.DynamicGaussianView_dy_bottomLeftRadius)){
            setCornerRadius(4, array.getFloat(R.styleable.DynamicGaussianView_dy_bottomLeftRadius, 0f))
        }
        if (array.hasValue(R.styleable.DynamicGaussianView_dy_bottomRightRadius)){
            setCornerRadius(8, array.getFloat(R.styleable.DynamicGaussianView_dy_bottomRightRadius, 0f))
        }
        array.recycle()
    }

    /**
     * Single instance reused for every capture abort; captureAndBlur catches and discards it.
     */
    private val stopException = StopException()

    private fun detachPreDrawListener() {
        targetView?.let { view ->
            view.viewTreeObserver?.let {
                it.removeOnPreDrawListener(preDrawListener)
            }
        }
    }

    fun release() {
        recycleBitmaps()
        blurEngine.release()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        targetView = rootView
        rootView.viewTreeObserver.addOnPreDrawListener(preDrawListener)
    }

    override fun onDetachedFromWindow() {
        release()
        detachPreDrawListener()
        super.onDetachedFromWindow()
    }

    // 回收位图资源
    private fun recycleBitmaps() {
        downsampledBitmap?.let {
            it.recycle()
            downsampledBitmap = null
        }
        blurredBitmap?.let {
            it.recycle()
            blurredBitmap = null
        }

    }

    // 按当前尺寸和圆角半径重建裁剪路径
    private fun updateClipPath() {
        clipPath.reset()
        clipPath.addRoundRect(
            0f, 0f, width.toFloat(), height.toFloat(), cornerRadii, Path.Direction.CW
        )
    }

    // 确保缓冲区已准备好，返回缓冲区和模糊引擎是否可用
    //计算降采样尺寸和模糊半径
    fun ensureBuffers(): Boolean {
        // A zero radius means no blur: buffers and engine are released and captureAndBlur stops
        // early.
        if (blurRadius == 0f) {
            release()
            return false
        }

        // Example: radius 15 with factor 2 gives an effective radius of 7.5 and a half-size
        // buffer. Radius 100 gives 50, which exceeds 25, so the factor becomes 2*50/25 = 4 and the
        // radius 25, making a 1080-pixel-wide view a 270-pixel-wide buffer.
        var scaleFactor = downSampleFactor
        // 降采样后的模糊半径
        var effectiveRadius = blurRadius / scaleFactor

        // 如果模糊半径大于25，需要特殊处理
        if (effectiveRadius > 25) {
            // 增加降采样系数以适应大模糊半径
            scaleFactor = scaleFactor * effectiveRadius / 25f
            // 使用最大支持半径25
            effectiveRadius = 25f
        }

        // 使用 max() 防止尺寸为 0
        val scaledWidth = Math.max(1, (width / scaleFactor).toInt())
        val scaledHeight = Math.max(1, (height / scaleFactor).toInt())

        // A pending needsRedraw forces the engine to be reinitialised even when the buffer sizes
        // are unchanged.
        var sizeChanged = needsRedraw
        val blurredInvalid = blurredBitmap == null || blurredBitmap!!.width != scaledWidth || blurredBitmap!!.height != scaledHeight
        var renderBitmap = downsampledBitmap
        val renderInvalid = renderBitmap == null || renderBitmap.width != scaledWidth || renderBitmap.height != scaledHeight
        // Both bitmaps are rebuilt together whenever either one no longer matches the scaled size,
        // or no canvas exists yet.
        if (sourceCanvas == null || blurredInvalid || renderInvalid) {
            recycleBitmaps()
            try {
                renderBitmap = Bitmap.createBitmap(
                    scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888
                )
                downsampledBitmap = renderBitmap
                if (renderBitmap != null) {
                    sourceCanvas = Canvas(renderBitmap)
                } else {
                    release()
                    return false
                }
                blurredBitmap = Bitmap.createBitmap(
                    scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888
                )
                if (blurredBitmap != null) {
                    sizeChanged = true
                } else {
                    release()
                    return false
                }
            } catch (e: OutOfMemoryError) {
                release()
                sizeChanged = true
            } catch (e: Throwable) {
                release()
                throw e
            }
        }

        if (sizeChanged && renderBitmap != null) {
            // The engine is initialised with the source bitmap and the capped radius; on failure
            // needsRedraw stays set, so the next call tries again.
            if (!blurEngine.init(
                    context, renderBitmap, effectiveRadius
                )
            ) {
                return false
            }
            needsRedraw = false
        }

        return true
    }

    // 从源视图捕获并模糊图像
    fun captureAndBlur() {
        val location = IntArray(2)
        val originalBlurredBitmap = blurredBitmap

        // 前置检查：基础空值与可见性判断
        val view = targetView ?: return
        if (!isShown || !view.isShown) return
        if (!ensureBuffers()) return

        // 标记是否需要重绘（例如 blurredBitmap 被重建）
        val bitmapChanged = blurredBitmap !== originalBlurredBitmap

        // 组件位置作为偏移量
        view.getLocationOnScreen(location)
        val offsetX = -location[0]
        val offsetY = -location[1]
        getLocationOnScreen(location)
        // These offsets are this view's screen position minus the target's. For example, a root at
        // (0,0) and this view at (100,200) give (100,200), so the canvas shifts by (-100,-200) and
        // the content under this view lands at the buffer's origin.
        val mOffsetX = offsetX + location[0]
        val mOffsetY = offsetY + location[1]

        val renderBitmap = downsampledBitmap ?: return
        val canvas = sourceCanvas ?: return
        val outputBitmap = blurredBitmap ?: return

        // 用遮罩色的RGB部分清除基础图像
        renderBitmap.eraseColor(overlayColor and 0x00FFFFFF)

        val saveCount = canvas.save()
        capturing = true

        try {
            // 缩放画布到降采样分辨率
            canvas.scale(
                (renderBitmap.width * 1f / width), (renderBitmap.height * 1f / height)
            )
            // 偏移以抵消目标视图相对于本视图的位置
            canvas.translate((-mOffsetX).toFloat(), (-mOffsetY).toFloat())
            // When the traversal reaches this view, onDraw throws StopException, so anything the
            // target would draw after this view is also left out of the capture.
            view.draw(canvas)
        } catch (_: StopException) {
            // StopException 仅用于中断绘制，不需要处理
        } finally {
            capturing = false
            canvas.restoreToCount(saveCount)
        }

        // 执行模糊计算
        blurBitmap(renderBitmap, outputBitmap)

        // 仅在图像重建或被标记为需要重绘时触发刷新
        if (bitmapChanged || needsRedraw) {
            // blurBitmap's callback also posts an invalidate when it is called.
            this.invalidate()
        }
    }


    override fun onDraw(canvas: Canvas) {
        // Thrown before anything is drawn, which stops the root's draw into sourceCanvas at this
        // view.
        if (capturing) throw stopException
        super.onDraw(canvas)
        drawBlurred(canvas, blurredBitmap, overlayColor)
    }

    //-----------------外部配置----------------

    //设置模糊半径
    fun setBlurRadius(radius: Float) {
        if (blurRadius != radius) {
            blurRadius = radius
            // Only marks the engine for reinitialisation; ensureBuffers applies the new radius on
            // the next capture.
            needsRedraw = true
            invalidate()
        }
    }

    //设置降采样系数，默认2f
    fun setDownSampleFactor(factor: Float) {
        if (downSampleFactor != factor) {
            downSampleFactor = factor
            needsRedraw = true
            // Dropping the bitmaps makes ensureBuffers rebuild them at the new scaled size.
            recycleBitmaps() // 重新创建缓冲区
            invalidate()
        }
    }

    //覆盖色
    fun setOverlayColor(color: Int) {
        if (overlayColor != color) {
            overlayColor = color
            invalidate()
        }
    }

    /**
     * Because of get(), the calling thread waits until the submitted BlurTask finishes; when run
     * from the pre-draw listener, the frame waits for the blur.
     */
    fun blurBitmap(bitmapToBlur: Bitmap, blurredBitmap: Bitmap) {
        // Stores whatever bitmap it receives as blurredBitmap and posts an invalidate to the main
        // thread, skipped if the view has since been hidden or detached.
        val callback = object : (Bitmap) -> Unit {
            override fun invoke(bitmap: Bitmap) {
                this@DynamicGaussianView.blurredBitmap = bitmap
                ThreadUtils.mainHandler.post(
                    object : Runnable {
                        override fun run() {
                            if (isShown && isAttachedToWindow) invalidate()
                        }
                    })

            }
        }
        // 在线程池中模糊bitmapToBlur，结果通过callback保存到blurredBitmap
        BlurTask.executor.submit(
            BlurTask(
                bitmapToBlur, blurredBitmap, blurEngine, callback
            )
        ).get()
    }

    /**
     * corners is a bit mask checked against cornerFlags; for example, corners 3 (top-left 1 plus
     * top-right 2) sets cornerRadii[0..3] to radius and leaves the bottom corners unchanged.
     */
    fun setCornerRadius(corners: Int, radius: Float) {
        for (i in cornerFlags.indices) {
            val flag = cornerFlags[i]
            if ((corners and flag) == flag) {
                cornerRadii[i * 2] = radius
                cornerRadii[i * 2 + 1] = radius
            }
        }
        // Before layout, width and height are 0; onSizeChanged rebuilds the path once the real
        // size is known.
        updateClipPath()
        invalidate()
    }

    //绘制本体
    private fun drawBlurred(canvas: Canvas, bitmap: Bitmap?, overlayColor: Int) {
        bitmap?.let {
            canvas.save()
            canvas.clipPath(clipPath)
            // 绘制背景色
            paint.color = overlayColor
            // Full alpha paints an opaque base of the overlay's RGB under the bitmap, and this
            // opaque paint is also used for drawBitmap.
            paint.alpha = 255
            canvas.drawPath(clipPath, paint)

            // 绘制模糊图像（会自动填充整个圆角区域）
            srcRect.right = bitmap.width
            srcRect.bottom = bitmap.height
            dstRect.right = width
            dstRect.bottom = height
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint)

            // 添加半透明遮罩
            paint.color = overlayColor
            canvas.drawRect(dstRect, paint)
            canvas.restore()
        }
    }

    private class StopException : RuntimeException()

    // 当View大小改变时更新裁剪路径
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateClipPath()
    }

    companion object
}
