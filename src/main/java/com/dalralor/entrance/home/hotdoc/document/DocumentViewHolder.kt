/*
 * Fills a list row from a DocumentBookNewEntity: tags, title, a formatted collect count, a badge
 * for the first three ranks, and a cover chosen by type. bind stores the entity and its rank in
 * the holder, and the throttled ItemClickListener reads those fields at click time. That means
 * bind must run before a click can open anything. A click hands DocumentAdapter.openDocument to
 * HomeUiHelper.openSchemaAfter and then tells the adapter's click listener. bindTags is a
 * companion function, so it can fill any tag container without a holder.
 */
package com.dalralor.entrance.home.hotdoc.document

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import com.dalralor.entrance.R
import com.dalralor.entrance.document.search.DocumentLogEntity
import com.dalralor.entrance.document.search.SearchItemActionListener
import com.dalralor.entrance.home.util.HomeUiHelper
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.entrance.profile.history.viewholder.AbsHistoryViewHolder
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.toPx
import com.dalralor.imageloader.ImageLoadView
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.imageloader.ImageRequestBuilder2
import java.math.BigDecimal

class DocumentViewHolder(
        parent: ViewGroup,
        private val lifecycleOwner: LifecycleOwner?,
        private val listener: DocumentLogEntity?,
        private val eventHandler: SearchItemActionListener?
) : AbsHistoryViewHolder(parent, R.layout.entrance_collect_document_item) {
    private val titleView = itemView.findViewById<TextView>(R.id.searchResultTitle)
    private val imageView = itemView.findViewById<ImageView>(R.id.imageView)
    private val collectNumsView = itemView.findViewById<TextView>(R.id.userInfoTv)
    private val coverView = itemView.findViewById<ImageLoadView>(R.id.documentCoverIv)
    private val smallCoverView = itemView.findViewById<ImageLoadView>(R.id.smallCoverIV)
    private val coverTextView = itemView.findViewById<TextView>(R.id.coverTv)
    private val tagContainer = itemView.findViewById<LinearLayout>(R.id.tagContainer)
    private val infoContainer = itemView.findViewById<ConstraintLayout>(R.id.infoContainer)
    /**
     * Filled once in init with the info container and the three cover views.
     */
    private val clickableViews = mutableListOf<View>()

    /**
     * Written by each bind and read by ItemClickListener, so a click acts on the entity bound
     * last.
     */
    private var item: DocumentBookNewEntity? = null
    private var rank: Int = -1
    private val clickListener = ItemClickListener(this)

    init {
        collectClickableViews()
    }

    private fun collectClickableViews() {
        clickableViews.add(infoContainer)
        clickableViews.add(coverView)
        clickableViews.add(coverTextView)
        clickableViews.add(smallCoverView)
    }

    // Counts of 10000 and more are shown in units of ten thousand with one decimal.
    private fun formatCollectCount(count: Long): String {
        // Example: 9999 gives "9999收藏", and the default -1 gives "-1收藏".
        val countText = count.toString() + "收藏"
        if (count >= 10000) {
            // Example: 12345 / 10000 = 1.2345, which rounds half up to 1.2 and gives "1.2万收藏";
            // 99999 rounds to 10.0 and gives "10.0万收藏".
            val wanNum = (BigDecimal(count.toDouble() / 10000)).setScale(1, BigDecimal.ROUND_HALF_UP).toDouble()

            return "$wanNum" + "万收藏"
        }
        return countText
    }


    override fun bind(entity: HistoryEntity, position: Int) {
        // Entities of other HistoryEntity types return at once and leave the views as they were
        // last bound.
        if (entity !is DocumentBookNewEntity) return
        item = entity
        rank = item!!.rank
        // Rebuilds the tag views from subject, category and publisher on every bind.
        bindTags(item, tagContainer)
        titleView?.text = entity.title
        collectNumsView?.text = formatCollectCount(item!!.collectedNums)
        // Ranks 0, 1 and 2 differ only in the badge drawable. Each fits the count to a width of
        // 54.toPx(), makes it white, and shifts it 48.toPx() right over the visible badge. Any
        // other rank, including the default -1, gets grey text and no margin, and the badge is
        // hidden.
        when(rank) {
            0 -> {
                HomeUiHelper.fitTextToWidth(collectNumsView, 54.toPx())
                collectNumsView.setTextColor(Color.parseColor("#FFFFFF"))
                // The margin is changed on the existing layout params. The else branch sets it
                // back to zero, so a reused holder does not keep the 48 offset from a top-three
                // row.
                val infoLayoutParams = collectNumsView.layoutParams as ConstraintLayout.LayoutParams
                infoLayoutParams.setMargins(48.toPx(), 0, 0, 0)
                imageView.setImageResource(R.drawable.entrance_top_one_bg)
                ViewUtils.setVisible(imageView)
            }
            1 -> {
                HomeUiHelper.fitTextToWidth(collectNumsView, 54.toPx())
                collectNumsView.setTextColor(Color.parseColor("#FFFFFF"))
                val infoLayoutParams = collectNumsView.layoutParams as ConstraintLayout.LayoutParams
                infoLayoutParams.setMargins(48.toPx(), 0, 0, 0)
                imageView.setImageResource(R.drawable.entrance_top_two_bg)
                ViewUtils.setVisible(imageView)
            }
            2 -> {
                HomeUiHelper.fitTextToWidth(collectNumsView, 54.toPx())
                collectNumsView.setTextColor(Color.parseColor("#FFFFFF"))
                val infoLayoutParams = collectNumsView.layoutParams as ConstraintLayout.LayoutParams
                infoLayoutParams.setMargins(48.toPx(), 0, 0, 0)
                imageView.setImageResource(R.drawable.entrance_top_three_bg)
                ViewUtils.setVisible(imageView)
            }
            else -> {
                collectNumsView.setTextColor(Color.parseColor("#999999"))
                val infoLayoutParams = collectNumsView.layoutParams as ConstraintLayout.LayoutParams
                infoLayoutParams.setMargins(0, 0, 0, 0)
                ViewUtils.setGone(imageView)
            }
        }

        // Every cover view is hidden first, and then only coverView is shown again below.
        // smallCoverView and coverTextView stay hidden whatever the type.
        coverView?.let { ViewUtils.setVisible(it, false) }
        smallCoverView?.let { ViewUtils.setVisible(it, false) }
        coverTextView?.let { ViewUtils.setVisible(it, false) }

        // Type 2 loads only the document placeholder, with no URL. Other types load homeCoverUrl
        // over the book placeholder, or just that placeholder when the URL is empty.
        if (entity.type == 2) {
            ViewUtils.setVisible(coverView, true)
            val request = ImageRequestBuilder2(coverView)
                    .setPlaceholder(R.drawable.entrance_document_search_default_cover)
                    .build()

            ImageLoaderUtil.load(request)
        } else {
            if (entity.homeCoverUrl.isNullOrEmpty()) {
                ViewUtils.setVisible(coverView, true)
                val request = ImageRequestBuilder2(coverView)
                        .setPlaceholder(R.drawable.entrance_document_search_book_default_cover)
                        .build()
                ImageLoaderUtil.load(request)
            } else{
                ViewUtils.setVisible(coverView, true)
                val request = ImageRequestBuilder2(coverView)
                        .setPlaceholder(R.drawable.entrance_document_search_book_default_cover)
                        .setUrl(entity.homeCoverUrl)
                        .build()
                ImageLoaderUtil.load(request)
            }
        }
        // The same listener instance is set on every bind; it reads item and rank only when
        // clicked.
        itemView.setOnClickListener(clickListener)
    }

    /**
     * Keeps a reference to the holder rather than to an entity, so it sees item and rank as of the
     * latest bind.
     */
    class ItemClickListener(private val holder: DocumentViewHolder) : ThrottledClickListener() {
        override fun onThrottledClick(view: View?) {
            view?.context?.also {
                // openDocument is passed as a block to openSchemaAfter with the activity from the
                // view's context. The adapter-wide listener is then called with the same item and
                // rank.
                HomeUiHelper.openSchemaAfter(ContextUtils.getActivity(it), null) {
                    DocumentAdapter.openDocument(holder.item, holder.rank, holder.listener)
                }
                val listener = DocumentAdapter.getClickListener()
                listener?.onItemClick(holder.item, holder.rank)
            }
        }
    }

    companion object {
        /**
         * Makes one tag each for a non-empty subject, category and publisher, in that order, and
         * hides the divider line on the last tag. Example: with subject and publisher set and
         * category empty, it makes two tags, and only the first shows its line. A null entity or
         * container leaves everything unchanged.
         */
        fun bindTags(entity: DocumentBookNewEntity?, tagContainer: ViewGroup?) {
            entity?.also {
                if (tagContainer == null) return

                val list = mutableListOf<String>()

                if (entity.subject.isNotEmpty()) {
                    list.add(entity.subject)
                }

                if (entity.category.isNotEmpty()) {
                    list.add(entity.category)
                }

                if (entity.publisher.isNotEmpty()) {
                    list.add(entity.publisher)
                }

                // Clearing first stops tags from piling up when a row is bound again. With all
                // three fields empty, the container ends up empty.
                tagContainer.removeAllViews()

                for (i in list.indices) {
                    // Inflated from the application context with no parent, and addView then gives
                    // it the container's default layout params.
                    val view = LayoutInflater.from(ContextUtils.getAppContext())
                            .inflate(R.layout.entrance_document_tag_item_view, null)
                    val tagViewTitle = view.findViewById<TextView>(R.id.tagTitle)
                    tagViewTitle.text = list[i]
                    if (i == list.lastIndex) {
                        val lineView = view.findViewById<View>(R.id.line)
                        lineView.visibility = View.GONE
                    }
                    tagContainer.addView(view)
                }
            }
        }
    }
}
