/*
 * Hosts an image view and a retry button inflated from a layout, and forwards retry-button taps to
 * a listener set through setOnRetryClickListener. Taps are debounced: after one is delivered,
 * further taps are dropped until a runnable posted on a main-thread handler, 500 ms later,
 * re-enables them.
 */
package com.dalralor.platform.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.dalralor.imageloader.ImageLoadView
import com.dalralor.platform.R

class ELRetryImageLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), View.OnClickListener {

    lateinit var retryBtn: ImageView
    lateinit var imageView: ImageLoadView
    private var clickListener: View.OnClickListener? = null

    companion object {
        /**
         * One main-looper handler in the companion object, shared by every instance, that only
         * schedules the click re-enable.
         */
        private val handler = Handler(Looper.getMainLooper())
    }

    init {
        inflate(context, R.layout.platform_retry_image_layout, this)
        imageView = findViewById(R.id.el_image)
        retryBtn = findViewById(R.id.el_image_retry)
        retryBtn.setOnClickListener(this)
    }

    private fun notifyRetryClick(v: View?) {
        clickListener?.onClick(v)
    }

    fun setOnRetryClickListener(clickListener: View.OnClickListener) {
        this.clickListener = clickListener
    }

    private var clickEnabled = true
    override fun onClick(v: View?) {
        // Clicks coming from any view other than the retry button are ignored.
        if (retryBtn != v) {
            return
        }
        // Example: taps at 0 ms and 300 ms give one callback, because the flag is still false at
        // 300 ms; a tap at 600 ms gives a second callback.
        if (clickEnabled) {
            clickEnabled = false
            handler.postDelayed(resetClickRunnable, 500)
            notifyRetryClick(v)
        }
    }

    // re-enables the retry button after the delay
    private val resetClickRunnable = object : Runnable {
        override fun run() {
            clickEnabled = true
        }
    }

    fun setRetryVisible(visible: Boolean) {
        // GONE rather than INVISIBLE, so the hidden button takes no layout space.
        retryBtn.visibility = if (visible) VISIBLE else GONE
    }
}
