/*
 * Renders one document or book entry of a history or search list, inflating one of two layouts
 * depending on whether selection is enabled. bind stores the entity and its position, fills the
 * title, uploader line and tags, resets the cover views, applies the choose state and then picks
 * one of three cover presentations. A single throttled ItemClickListener reads the holder's
 * currentItem and position when a click happens, so it acts on whatever item was bound most
 * recently. Toggling selection flips the entity's hasChoose flag in place and reports it through
 * selectionCallback, while the horizontal shift of the row comes from the entity's
 * chooseIconAnimFraction.
 */
package com.dalralor.entrance.document.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.dalralor.entrance.R
import com.dalralor.entrance.profile.history.entity.DocumentBookEntity
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.entrance.profile.history.viewholder.AbsHistoryViewHolder
import com.dalralor.entrance.profile.history.viewholder.HistoryQuestionViewHolder
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.toPx
import com.dalralor.foundation.utils.toPxFloat
import com.dalralor.imageloader.ImageLoadView
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.imageloader.ImageRequestBuilder2
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.widget.CardBlurCover
import org.json.JSONObject

/**
 * A custom ViewHolder designed to render document or book items within a list,
 * handling display, selection state, and interaction.
 */
class DocumentBookItemViewHolder(
    parent: ViewGroup,
    private val lifecycleOwner: LifecycleOwner? = null,
    private val listener: DocumentLogEntity? = null,
    private val selectionCallback: SearchItemActionListener? = null,
    selectable: Boolean = false
) : AbsHistoryViewHolder(
    parent, if (selectable) {
        /**
         * The layout is chosen once at construction, so a holder cannot switch between selectable
         * and plain modes later.
         */
        R.layout.entrance_new_collect_document_item_view
    } else {
        R.layout.entrance_document_search_item_view
    }
) {
    private val titleView = itemView.findViewById<TextView>(R.id.searchResultTitle)
    private val userInfoView = itemView.findViewById<TextView>(R.id.userInfoTv)
    private val coverIv = itemView.findViewById<ImageLoadView>(R.id.documentCoverIv)
    private val smallCoverView = itemView.findViewById<ImageLoadView>(R.id.smallCoverIV)
    private val coverTitle = itemView.findViewById<TextView>(R.id.coverTv)
    private val tagContainer = itemView.findViewById<LinearLayout>(R.id.tagContainer)

    private val chooseIv = itemView.findViewById<ImageView>(R.id.documentChooseIv)
    private val infoContainer = itemView.findViewById<ConstraintLayout>(R.id.infoContainer)
    private val chooseMaskView = itemView.findViewById<View>(R.id.chooseMaskView)
    private val bgMaskView = itemView.findViewById<View>(R.id.bgMaskView)

    // Views shifted together by updateChooseState; the two mask views are not in this list, so
    // they never move with the row.
    private val clickableViews: MutableList<View?> = mutableListOf()

    // Stays -1 until the first bind, so a click before binding passes -1 and a null item to the
    // handlers.
    private var position: Int = -1
    private var currentItem: DocumentBookEntity? = null
    // One listener instance serves all four click targets and is told the selection mode, which it
    // uses only to decide whether to log.
    private val clickListener = ItemClickListener(this, selectable)

    init {
        collectClickableViews()
    }

    private fun collectClickableViews() {
        clickableViews.add(infoContainer)
        clickableViews.add(coverIv)
        clickableViews.add(coverTitle)
        clickableViews.add(smallCoverView)
        clickableViews.add(chooseIv)
    }

    // The offset is swipeOffsetUnit times the entity's fraction: at 0.5 the content moves right by
    // 18dp (in px) and chooseIv ends at -36dp + 18dp = -18dp; at 1 chooseIv reaches 0 and the rest
    // sits 36dp right. With no item the fraction is 0, leaving chooseIv at -36dp.
    private fun updateChooseState() {
        val currentOffset =
            scaleByUnit(currentItem?.chooseIconAnimFraction ?: 0f)
        for (view in clickableViews) {
            if (view == chooseIv) {
                view?.translationX = chooseIconBaseOffset + currentOffset
            } else {
                view?.translationX = currentOffset
            }
        }
        // When the icon is not shown only the masks are hidden; chooseIv keeps whatever image it
        // had.
        if (currentItem?.showChooseIcon == true) {
            bgMaskView?.let {
                ViewUtils.setVisible(it, true)
            }
            chooseMaskView?.let {
                ViewUtils.setVisible(it, true)
            }
            chooseIv?.let {
                it.setImageResource(
                    if (currentItem?.hasChoose == true) {
                        R.drawable.entrance_icon_choosed
                    } else {
                        R.drawable.entrance_icon_not_choosed
                    }
                )
            }
        } else {
            chooseMaskView?.let {
                ViewUtils.setVisible(it, false)
            }
            bgMaskView?.let {
                ViewUtils.setVisible(it, false)
            }
        }
    }

    private fun scaleByUnit(value: Float): Float {
        return swipeOffsetUnit * value
    }

    companion object {
        /**
         * Both px values are computed once, when the companion object is first used.
         */
        val chooseIconBaseOffset = (-36).toPxFloat()
        val swipeOffsetUnit: Float = 36.toPxFloat()

        /**
         * Builds up to three tags in the order subject, category, publisher, skipping empty
         * strings. For example, an empty category gives two tags, and only the publisher tag loses
         * its separator line. The container is cleared first so a recycled holder does not pile up
         * old tags.
         */
        fun bindTags(document: DocumentBookEntity?, container: ViewGroup?) {
            if (document == null || container == null) return
            val tags = mutableListOf<String>().apply {
                if (document.subject.isNotEmpty()) {
                    add(document.subject)
                }
                if (document.category.isNotEmpty()) {
                    add(document.category)
                }
                if (document.publisher.isNotEmpty()) {
                    add(document.publisher)
                }
            }
            container.removeAllViews()
            // Inflating with a null root means the tag layout's own root layout parameters are
            // ignored and addView supplies default ones.
            tags.forEachIndexed { index, word ->
                val view =
                    LayoutInflater.from(ContextUtils.getAppContext())
                        .inflate(R.layout.entrance_document_tag_item_view, null)
                view.findViewById<TextView>(R.id.tagTitle).text = word
                if (index == tags.lastIndex) {
                    view.findViewById<View>(R.id.line).visibility = View.GONE
                }
                container.addView(view)
            }
        }
    }

    private class ItemClickListener(
        private val holder: DocumentBookItemViewHolder,
        private val selectable: Boolean
    ) : ThrottledClickListener() {
        /**
         * Dispatches on the clicked view's id; smallCoverView and coverTitle get no listener in
         * bind, so only these four ids reach here.
         */
        override fun onThrottledClick(v: View?) {
            val currentItem = holder.currentItem
            when (v?.id) {
                R.id.infoContainer, R.id.documentCoverIv -> {
                    DocumentSearchAdapter.openBook(
                        holder.currentItem,
                        holder.position,
                        holder.listener
                    )
                    // Only the selectable layout logs a click when the book is opened.
                    if (selectable) {
                        val params = JSONObject()
                        params.put("tab_name", "my_bookmark")
                        params.put("button_type", "file")
                        EntranceLogUtils.logClickButton("", "search_homepage", params)
                    }
                }

                R.id.documentChooseIv, R.id.chooseMaskView -> {
                    // The flag is flipped on the shared entity before the callback runs, so the
                    // callback receives the new state. The icon is updated directly instead of
                    // through a rebind, and the scale animation plays only when an item becomes
                    // chosen. Nothing happens if no item has been bound yet.
                    currentItem?.run {
                        hasChoose = !hasChoose
                        holder.selectionCallback?.onItemAction(this, holder.position, hasChoose)
                        if (hasChoose) {
                            holder.chooseIv.setImageResource(R.drawable.entrance_icon_choosed)
                            // 播放选中图标的缩放动画
                            HistoryQuestionViewHolder.animateScale { scale ->
                                holder.chooseIv.scaleX = scale
                                holder.chooseIv.scaleY = scale
                            }
                        } else {
                            holder.chooseIv.setImageResource(R.drawable.entrance_icon_not_choosed)
                        }
                    }
                }
            }
        }
    }

    override fun bind(item: HistoryEntity, position: Int) {
        // Any HistoryEntity that is not a DocumentBookEntity returns before any view is touched.
        val document = item.takeIf { item is DocumentBookEntity } as? DocumentBookEntity ?: return
        // These must be set before updateChooseState and before any click, because both read
        // currentItem and position.
        currentItem = document
        this.position = position
        bindTags(document, tagContainer)
        titleView?.text = document.title
        userInfoView?.text = String.format(
            getStringRes(R.string.entrance_user_upload_at),
            document.provider, document.provideDate
        )
        // All cover views are hidden first because holders are recycled; each branch below shows
        // only the views it needs.
        coverIv?.run { ViewUtils.setVisible(this, false) }
        smallCoverView?.run { ViewUtils.setVisible(this, false) }
        coverTitle?.run { ViewUtils.setVisible(this, false) }
        chooseIv?.run { ViewUtils.setTouchDelegateRatio(this) }
        updateChooseState()
        // type is checked before coverUrl, so a type 2 item gets the document placeholder even
        // when it has a URL. Otherwise an empty or null URL gives the book placeholder, and a real
        // URL gives a small cover plus a title overlay.
        if (document.type == 2) {
            ViewUtils.setVisible(coverIv, true)
            ImageLoaderUtil.load(
                ImageRequestBuilder2(coverIv).setPlaceholder(
                    R.drawable.entrance_document_search_default_cover
                ).build()
            )
        } else if (document.coverUrl.isNullOrEmpty()) {
            ViewUtils.setVisible(coverIv, true)
            ImageLoaderUtil.load(
                ImageRequestBuilder2(coverIv).setPlaceholder(
                    R.drawable.entrance_document_search_book_default_cover
                ).build()
            )
        } else {
            ViewUtils.setVisible(coverIv, true)
            ViewUtils.setVisible(smallCoverView, true)
            ViewUtils.setVisible(coverTitle, true)
            coverTitle.text = document.title
            coverTitle.typeface = FontManager.mediumTypeface
            // Only the small cover loads the URL here; coverIv is filled separately by the blurred
            // cover below.
            ImageLoaderUtil.load(
                ImageRequestBuilder2(smallCoverView)
                    .setMaxWidth(com.dalralor.entrance.R.drawable.entrance_document_search_book_default_cover)
                    .setUrl(document.coverUrl).build()
            )
            // Without a lifecycleOwner no image request is issued for coverIv in this branch,
            // although it has been made visible.
            lifecycleOwner?.let {
                CardBlurCover.loadCover(
                    lifecycleOwner,
                    80.toPx(),
                    coverIv,
                    document.coverUrl
                )
            }
        }
        // The same listener instance is reattached on each bind; clicks read the current item from
        // the holder.
        infoContainer.setOnClickListener(clickListener)
        coverIv.setOnClickListener(clickListener)
        chooseIv.setOnClickListener(clickListener)
        chooseMaskView.setOnClickListener(clickListener)
    }

}
