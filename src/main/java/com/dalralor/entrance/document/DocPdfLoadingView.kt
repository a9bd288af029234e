/*
 * Inflates a loading screen over a white background, with a title, a progress bar and an error
 * area, and provides setters for the title, the progress and the error visibility. Retry taps go
 * through a throttled listener to whichever listener was set last. This lets the listener be
 * swapped or cleared after construction without rebinding the button.
 */
package com.dalralor.entrance.document

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.ResUtils
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.ViewUtils

class DocPdfLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var titleView: TextView
    private lateinit var progressBar: ProgressBar
    private lateinit var errorIconView: View
    private lateinit var retryButton: View
    private lateinit var errorBgView: View

    /**
     * While this is null, retry taps do nothing.
     */
    private var retryListener: View.OnClickListener? = null

    /**
     * Reads retryListener at click time, so setRetryListener takes effect whether it is called
     * before or after the button is bound.
     */
    private val retryClickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(view: View?) {
            retryListener?.onClick(view)
        }
    }

    init {
        inflate(context, R.layout.entrance_document_pdf_loading_view, this)
        setBackgroundColor(ResUtils.getColor(R.color.white))

        // These lookups must follow inflate, because the ids exist only once the layout is
        // attached to this view.
        titleView = findViewById(R.id.pdfTopTitleView)
        progressBar = findViewById(R.id.pdfProgressBar)
        errorIconView = findViewById(R.id.pdfErrorIv)
        retryButton = findViewById(R.id.pdfRetrySb)
        errorBgView = findViewById(R.id.pdfErrorBg)

        retryButton.setOnClickListener(retryClickListener)
    }

    fun setRetryListener(listener: View.OnClickListener?) {
        retryListener = listener
    }

    /**
     * @param result true: hide the error background, false: show it
     */
    fun setLoadingState(result: Boolean) {
        // Passing false shows both the error background and the retry button. The error icon and
        // the progress bar are left unchanged.
        ViewUtils.setVisible(errorBgView, !result)
        ViewUtils.setVisible(retryButton, !result)
    }

    fun setProgress(progress: Int) {
        // ProgressBar clamps the value to its range of 0 to max.
        progressBar.progress = progress
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }
}
