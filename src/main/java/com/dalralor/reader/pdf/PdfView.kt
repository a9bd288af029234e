package com.dalralor.reader.pdf

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Message
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bytedance.common.utility.collection.WeakHandler
import com.facebook.drawee.drawable.ForwardingDrawable
import com.ss.android.agilelogger.ALog
import com.dalralor.reader.scale.ScaleChangeListener

class PdfView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr), WeakHandler.IHandler {

    private val placeholder: Drawable = ColorDrawable(Color.TRANSPARENT)
    private val drawable = ForwardingDrawable(placeholder)
    private lateinit var controller: PdfBitmapLoader
    private var attached = false

    private val onScaleChangeListener = object : ScaleChangeListener {
        override fun onScaleChanged(scale: Float) {
            ALog.d(TAG, "onScaleEnd = $scale")
            // Scales above MAX_PDF_MATRIX_SCALE are capped, so a pinch ending at 2.0 is applied as
            // 1.5.
            val newScale = if (scale > MAX_PDF_MATRIX_SCALE) MAX_PDF_MATRIX_SCALE else scale
            if (this@PdfView.scale == scale) return
            setScale(newScale)
        }
    }

    fun getOnScaleChangeListener(): ScaleChangeListener {
        return onScaleChangeListener
    }

    init {
        setImageDrawable(drawable)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attached = true
        // With no loader yet, the attach is deferred; setPdfDecodeRequest schedules it once a
        // request arrives while attached.
        if (!::controller.isInitialized) return
        scheduleAttach()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ALog.d(TAG, "onDetachedFromWindow : removeCallbacksAndMessages")
        // Dropping pending attach and scale messages keeps a delayed message from starting the
        // loader after the view has left the window.
        handler.removeCallbacksAndMessages(null)
        if (::controller.isInitialized) controller.stop()
        // Rendered output is swapped back to the transparent placeholder so a detached view holds
        // no stale page image.
        drawable.setCurrent(placeholder)
        attached = false
    }

    private fun scheduleAttach() {
        // Removing any queued attach first debounces it: several calls within 150 ms lead to a
        // single start.
        handler.removeMessages(MSG_ATTACH)
        val msg = handler.obtainMessage()
        msg.what = MSG_ATTACH
        handler.sendMessageDelayed(msg, 150)
    }

    override fun onDraw(canvas: Canvas) {
        try {
            super.onDraw(canvas)
        } catch (e: Exception) {
        }
    }

    /**
     * Scale is read when a new loader is built, so a value set earlier carries over to the next
     * request.
     */
    @Volatile
    private var scale: Float = 1f

    /**
     * The handler routes delayed messages back to handleMsg on this view.
     */
    private val handler = WeakHandler(this)

    fun setScale(scale: Float) {
        this.scale = scale
        postScale(scale)
    }

    override fun handleMsg(msg: Message?) {
        if (msg == null) return
        when (msg.what) {
            MSG_ATTACH -> handleAttach(msg)
            MSG_SCALE -> handleScaleMsg(msg)
            else -> {
            }
        }
    }

    private fun handleScaleMsg(msg: Message) {
        ALog.d(TAG, "handleMsg : setScale")
        val scale = msg.obj
        if (scale is Float) {
            // A new scale reaches the loader only while it reports loading; otherwise only the
            // field keeps it for the next request.
            if (::controller.isInitialized && controller.isLoading) {
                controller.scale = scale
                if (attached) controller.start()
            }
        }
    }

    fun setPdfDecodeRequest(pdfRequest: PdfRequest) {
        // The previous loader is stopped and the placeholder shown before a new loader replaces
        // it.
        if (::controller.isInitialized && controller.isLoading) {
            controller.stop()
            drawable.setCurrent(placeholder)
        }
        controller = PdfBitmapLoader(resources, pdfRequest, drawable)
        controller.scale = scale
        if (attached) scheduleAttach()
    }

    private fun postScale(scale: Float) {
        // Each new scale cancels the queued one, so only the last value within 300 ms is applied.
        handler.removeMessages(MSG_SCALE)
        val msg = handler.obtainMessage()
        msg.what = MSG_SCALE
        msg.obj = scale
        handler.sendMessageDelayed(msg, 300)
    }

    private fun handleAttach(msg: Message) {
        ALog.d(TAG, "handleMsg : onAttach")
        // 判断此时 view 是否是可见信息，如果是，那就走渲染
        if (attached) {
            // The loader is known to exist here because MSG_ATTACH is only queued after the
            // controller has been set.
            controller.start()
        }
    }

    companion object {
        private const val TAG = "PdfView"
        private const val MSG_SCALE = 1000
        private const val MSG_ATTACH = 1001
        private const val MAX_PDF_MATRIX_SCALE = 1.5f
    }
}
