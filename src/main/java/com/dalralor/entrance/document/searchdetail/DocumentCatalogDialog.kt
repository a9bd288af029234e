/*
 * Shows a chapter list in a dialog anchored to the bottom of the screen, which can be closed with
 * a button or by dragging it down. onCreate sets up the list, the close button and the drag
 * handling. Chapters come in through setChapters, which passes them to the adapter. A tap on a row
 * goes to the ChapterListener, if one is set. On its first draw the sheet's height is capped so it
 * stays below the status bar.
 */
package com.dalralor.entrance.document.searchdetail

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.ScreenUtils
import com.dalralor.foundation.utils.SpacingItemDecoration
import com.dalralor.foundation.utils.StatusBarUtil
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.ui.activity.SlideDownLayout
import com.dalralor.platform.ui.dialogs.ELDialog
import com.dalralor.platform.ui.dialogs.animator.DialogAnimator
import com.dalralor.platform.ui.dialogs.animator.SlideDialogAnimator
import com.dalralor.xxy.model.nano.Catalogue
import kotlinx.android.synthetic.main.entrance_document_catalog_dialog_layout.*

class DocumentCatalogDialog(context: Context) :
    ELDialog(context, R.layout.entrance_document_catalog_dialog_layout) {

    // Handed to the dialog base through the animator override, so the dialog slides in and out.
    private var dialogAnimator: DialogAnimator = SlideDialogAnimator()
    private val catalogAdapter = CatalogAdapter()
    private val slideListener = SlideListener()
    // Stays null until setChapterListener is called; row taps before that do nothing.
    private var listener: ChapterListener? = null

    override val animator: DialogAnimator?
        get() = dialogAnimator

    private fun attachContent() {
        // runOnPreDraw waits until the layout is measured, so the real height can be compared. The
        // check is skipped if the root view is absent.
        catalogRootView?.let { rootView ->
            ViewUtils.runOnPreDraw(rootView) {
                // Keep the sheet below the status bar with a 60dp margin
                val topOffset = StatusBarUtil.getStatusBarHeight(this.context) + 60.toPx()
                // Example: screen 2000px and topOffset 300px: a 1500px sheet is left alone, but an
                // 1800px sheet is cut down to 1700px.
                if (catalogRootView.height < ScreenUtils.getScreenHeight() - topOffset) {
                    return@runOnPreDraw
                }
                val lp = catalogRootView.layoutParams
                lp.height = ScreenUtils.getScreenHeight() - topOffset
                catalogRootView.layoutParams = lp
            }
        }
    }

    fun setChapterListener(listener: ChapterListener) {
        this.listener = listener
    }

    override val gravity: Int
        get() = Gravity.BOTTOM

    // A null or empty list returns early, so the rows shown before stay as they were.
    fun setChapters(chapters: List<Catalogue.Chapter>?) {
        if (chapters.isNullOrEmpty()) return
        catalogAdapter.setNewData(chapters)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        attachContent()
        catalogRv?.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        catalogRv?.adapter = catalogAdapter
        catalogRv?.addItemDecoration(SpacingItemDecoration(spacing = 0).apply {
            setIncludeBottomEdge(false)
            setLastBottomSpacing(0)
        })

        closeBtn?.setOnClickListener {
            dismiss()
        }
        // Drag events on the handle move catalogRootView and are reported to slideListener, which
        // decides on release whether to close.
        slideDragView?.bindSlideView(catalogRootView, slideListener)
    }

    inner class CatalogAdapter :
        BaseQuickAdapter<Catalogue.Chapter, BaseViewHolder>(R.layout.entrance_document_catalog_dialog_item_view) {
        override fun convert(holder: BaseViewHolder?, item: Catalogue.Chapter?) {
            bindChapter(holder, item)
        }

        fun bindChapter(holder: BaseViewHolder?, chapter: Catalogue.Chapter?) {
            if (holder == null || chapter == null) {
                return
            }
            val titleTv: TextView = holder.getView(R.id.catalogTitle)
            titleTv.text = chapter.title

            // The listener is set again on every bind, so a reused row view reports the chapter it
            // now shows, not an older one.
            holder.itemView.setOnClickListener {
                listener?.onChapterClick(chapter)
            }
        }
    }

    private inner class SlideListener : SlideDownLayout.ScrollCallback {
        override fun onSlideOffsetChanged(offset: Float) {
        }

        override fun onFlingReleased(velocity: Float) {
            // Closes once the sheet has been dragged down at least 30% of its height. Example:
            // height 1000px, 300px dismisses, 299px animates back to 0 over 200ms.
            if (catalogRootView.translationY >= catalogRootView.height * 0.3) {
                dismiss()
            } else {
                catalogRootView.animate().translationY(0F).setDuration(200).start()
            }
        }
    }

    interface ChapterListener {
        fun onChapterClick(chapter: Catalogue.Chapter)
    }
}
