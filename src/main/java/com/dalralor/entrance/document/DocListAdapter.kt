/*
 * Shows document pages in a RecyclerView. Each page is drawn either as a decoded PDF page sized to
 * the screen width or as a network image with a tap-to-retry error label. The scroll listener
 * calls updateVisibleCells, which walks the layout manager's visible range and passes each
 * position to its view holder. The holder tells the view model about page changes and schedules a
 * one-time page-show report 3 seconds after it is seen at least half visible while attached.
 * Attach and detach reset that report state and register or unregister the PDF view's scale
 * listener with the shared ScaleParentLayout.
 */
package com.dalralor.entrance.document

import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Message
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bytedance.common.utility.collection.WeakHandler
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.getScreenWidth
import com.dalralor.foundation.utils.toPx
import com.dalralor.imageloader.ImageLoadView
import com.dalralor.imageloader.ImageLoaderListener
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.imageloader.ImageRequestBuilder2
import com.dalralor.reader.pdf.PdfRequest
import com.dalralor.reader.pdf.PdfView
import com.dalralor.reader.scale.ScaleParentLayout
import com.dalralor.reader.scrollbar.ScrollBarTextProvider

/**
 * When scaleParentLayout is null, no scale listeners are registered and attached PDF pages get
 * scale 1.0.
 */
class DocListAdapter(data: MutableList<DocPageEntity>?, val scaleParentLayout: ScaleParentLayout?) : BaseMultiItemQuickAdapter<DocPageEntity, DocListAdapter.PdfItemViewHolder>(data), ScrollBarTextProvider {

    /**
     * Set through setViewModel; every use in the holder checks isInitialized, so without it
     * page-change and page-show callbacks are skipped.
     */
    private lateinit var viewModel: DocReaderViewModel

    /**
     * 持有 layoutManager 引用，用于查找当前可见的 item
     */
    private lateinit var layoutManager: LinearLayoutManager

    fun setViewModel(viewModel: DocReaderViewModel) {
        this.viewModel = viewModel
    }

    /**
     * Any itemType other than the two constants falls back to the image layout, but convert binds
     * nothing for it.
     */
    init {
        addItemType(TYPE_IMAGE, R.layout.entrance_doc_reader_image_holder)
        addItemType(TYPE_PDF, R.layout.entrance_doc_reader_pdf_holder)
        setDefaultViewTypeLayout(R.layout.entrance_doc_reader_image_holder)
    }

    public override fun convert(holder: PdfItemViewHolder, item: DocPageEntity) {
        when (item.itemType) {
            TYPE_PDF -> {
                val pdfView = holder.getView<PdfView>(R.id.pdfView)
                bindPdfView(pdfView, item)
            }
            TYPE_IMAGE -> {
                val imageView = holder.getView<ImageLoadView>(R.id.holder_iv)
                val errorTv = holder.getView<TextView>(R.id.errorTv)
                bindImage(imageView, errorTv, item)
            }
        }
    }

    /**
     * Example: a 1080 px screen at density 3 gives width 1080 - 96 = 984; a 600x800 page then gets
     * height 800 / 600 * 984 = 1312. The same size is passed to PdfRequest for decoding. Pages
     * with a null file are left unbound.
     */
    fun bindPdfView(pdfView: PdfView, item: DocPageEntity) {
        val localPath = item.file
        if (localPath != null) {
            pdfView.layoutParams.width = getScreenWidth() - 32.toPx()
            // Height keeps the page's aspect ratio against the laid-out width, which is 32 dp
            // narrower than the screen.
            pdfView.layoutParams.height = (item.height * 1.0f / item.width * pdfView.layoutParams.width).toInt()
            pdfView.setPdfDecodeRequest(PdfRequest(localPath, item.pageIndex, pdfView.layoutParams.width, pdfView.layoutParams.height))
        }
    }

    /**
     * The error label starts hidden and doubles as the retry button. Its text is two string
     * resources joined, with the second coloured r900.
     */
    fun bindImage(imageView: ImageLoadView, errorTv: TextView, item: DocPageEntity) {

        ViewUtils.setVisible(errorTv, false)

        // Local function capturing this row's views and item; each call builds and starts a fresh
        // load request, and the listener only toggles the error label.
        fun retry() {
            val builder = ImageRequestBuilder2(imageView)
            builder.setUrl(item.url)
            builder.setListener(object : ImageLoaderListener {
                override fun onSuccess(bitmap: Bitmap?) {
                    ViewUtils.setVisible(errorTv, false)
                }

                override fun onFailure(t: Throwable?) {
                    ViewUtils.setVisible(errorTv, true)
                }
            })
            ImageLoaderUtil.load(builder.build())
        }

        val span1 = SpannableString(getStringRes(R.string.entrance_doc_image_retry_1))
        val span2 = SpannableString(getStringRes(R.string.entrance_doc_image_retry_2))
        span2.setSpan(ForegroundColorSpan(getColorRes(R.color.r900)), 0, span2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val con = SpannableStringBuilder()
        con.append(span1)
        con.append(span2)

        errorTv.text = con

        errorTv.setOnClickListener { retry() }
        // The first load starts at bind time; later loads come only from taps on the label.
        retry()
    }

    /**
     * Attach and detach are driven by RecyclerView here, so holder state follows on-screen
     * presence rather than binding.
     */
    override fun onViewAttachedToWindow(holder: PdfItemViewHolder) {
        super.onViewAttachedToWindow(holder)
        holder.attach()
    }

    override fun onViewDetachedFromWindow(holder: PdfItemViewHolder) {
        super.onViewDetachedFromWindow(holder)
        holder.detach()
    }

    /**
     * 负责页面切换通知和页面展示上报
     */
    inner class PdfItemViewHolder(view: View) : BaseViewHolder(view), WeakHandler.IHandler {

        private val handler = WeakHandler(this)

        /**
         * arg1 carries the 1-based page number, so position 0 is reported as page 1.
         */
        override fun handleMsg(msg: Message?) {
            msg ?: return
            val pos = msg.arg1
            if (!attached) {
                return
            }

            // 已经上报过了就不再重复上报
            if (reported) {
                return
            }
            // Set before reporting so that any further queued messages for the same attach are
            // dropped.
            reported = true
            if (::viewModel.isInitialized) {
                viewModel.reportPageShow(pos)
            }
        }

        /**
         * 判断 item 是否超过一半可见
         */
        fun isHalfVisible(view: View): Boolean {
            // Compares the on-screen part of the view with half its measured height. Example: a
            // 1000 px row with 500 px visible counts as visible, with 499 px it does not.
            val globalRect = Rect()
            view.getGlobalVisibleRect(globalRect)
            // 超过半屏认为是可见
            if (globalRect.height() >= view.measuredHeight / 2) {
                return true
            }
            return false
        }

        /**
         * Runs for each visible cell on every scroll event. That can queue several delayed
         * messages, and only the first to fire reports.
         */
        fun updatePosition(position: Int) {
            val isChanged = currentPosition != position

            if (isChanged) {
                currentPosition = position
                if (::viewModel.isInitialized) {
                    viewModel.onPageChanged(position)
                }
            }

            // 只有超过半屏可见时才延迟 3s 上报
            if (!isHalfVisible(itemView)) {
                return
            }

            if (attached) {
                if (reported) {
                    return
                }
                val m = handler.obtainMessage()
                // Delay is 3000 ms; handleMsg rechecks attached because the row may leave the
                // screen meanwhile.
                m.arg1 = position + 1
                handler.sendMessageDelayed(m, 3000)
            }
        }

        // 当前绑定的位置
        private var currentPosition = RecyclerView.NO_POSITION

        // 是否已经 attach 到 window 上
        private var attached = false
        // 是否已经上报
        private var reported = false

        /**
         * Clearing reported lets a row that comes back report again. Removing all messages cancels
         * a report still waiting on the delay.
         */
        fun detach() {
            attached = false
            reported = false
            handler.removeCallbacksAndMessages(null)

            getView<PdfView>(R.id.pdfView)?.let {
                val listener = it.getOnScaleChangeListener()
                scaleParentLayout?.removeScaleListener(listener)
            }

        }

        fun attach() {
            attached = true
            reported = false
            // The block runs only when the lookup returns a view; the PDF layout has one.
            getView<PdfView>(R.id.pdfView)?.let {
                val listener = it.getOnScaleChangeListener()
                scaleParentLayout?.addScaleListener(listener)

                // Applies the current shared zoom so a recycled page matches the pages already
                // shown.
                it.setScale(scaleParentLayout?.getScaleFactor() ?: 1.0f)
            }
        }
    }

    /**
     * Must be added to the RecyclerView by the caller through getScrollListener; otherwise no
     * position updates or reports happen.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            updateVisibleCells()
        }
    }

    fun getScrollListener(): RecyclerView.OnScrollListener = scrollListener

    fun updateVisibleCells() {
        // Returns early until setLayoutManager is called.
        if (!::layoutManager.isInitialized) return
        val startPosition = layoutManager.findFirstVisibleItemPosition()
        val endPosition = layoutManager.findLastVisibleItemPosition()

        // With no visible items both positions are NO_POSITION (-1). The loop then runs once for
        // -1, and the null view is skipped.
        for (i in startPosition..endPosition) {
            // get the cell
            val cell = layoutManager.findViewByPosition(i)

            // update the cell
            if (cell != null) {
                // recyclerView is the adapter's attached list and may be null; non-PDF holder
                // types are ignored.
                val holder = recyclerView?.getChildViewHolder(cell)
                if (holder is PdfItemViewHolder) {
                    holder.updatePosition(i)
                }
            }
        }
    }

    override fun getScrollBarText(position: Int): String {
        // Example: position 4 with 20 items gives "5/20".
        return "${position + 1}/$itemCount"
    }

    fun setLayoutManager(layoutManager: LinearLayoutManager) {
        this.layoutManager = layoutManager
    }

    companion object {
        /**
         * These values must match DocPageEntity.itemType for convert to pick a binding.
         */
        const val TYPE_PDF = 1
        const val TYPE_IMAGE = 2
    }
}
