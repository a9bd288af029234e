/*
 * Renders one question row in the history list and handles its taps. bind stores the
 * HistoryQuestionEntity and position, wires one throttled listener to the choose icon, mask,
 * content and image, then refreshState applies the swipe offset and choose-mode visuals from the
 * entity. Tapping the icon or mask flips the entity's hasChoose, reports it to the optional
 * selection listener and animates the icon, while tapping the content or image opens a text search
 * for the question and logs the click. State lives on the entity, so recycled rows redraw from it.
 */
package com.dalralor.entrance.profile.history.viewholder

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.PatchProxyResult
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.entrance.document.search.DocumentBookItemViewHolder
import com.dalralor.entrance.document.search.SearchItemActionListener
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.entrance.profile.history.entity.HistoryQuestionEntity
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.utils.SearchUtil
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.AnimationInterpolators
import com.dalralor.foundation.utils.ContextUtils
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.setTouchDelegateRatio
import com.dalralor.foundation.utils.setViewHeight
import com.dalralor.foundation.utils.setViewWidth
import com.dalralor.foundation.utils.toPx
import com.dalralor.foundation.utils.toPxFloat
import com.dalralor.foundation.utils.visible
import com.dalralor.imageloader.ImageLoadView
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.imageloader.ImageRequestBuilder2
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.utils.createFloatAnimator
import org.json.JSONObject

class HistoryQuestionViewHolder(parent: ViewGroup, private val selectionListener: SearchItemActionListener?) :
    AbsHistoryViewHolder(parent, R.layout.entrance_history_question_item_view) {
    /**
     * The last bound entity; the click listener reads and mutates it, so taps before the first
     * bind do nothing.
     */
    private var questionItem: HistoryQuestionEntity? = null
    private val chooseIv = itemView.findViewById<ImageView>(R.id.questionChooseIv)
    private val questionText = itemView.findViewById<TextView>(R.id.questionTv)
    private val questionImage = itemView.findViewById<ImageLoadView>(R.id.questionIv)
    private val bottomLine = itemView.findViewById<View>(R.id.bottomLine)
    private val contentContainer = itemView.findViewById<LinearLayout>(R.id.contentContainer)
    private val chooseMaskView = itemView.findViewById<View>(R.id.chooseMaskView)
    private val bgMaskView = itemView.findViewById<View>(R.id.bgMaskView)
    /**
     * Views that slide together by the choose-icon animation fraction, filled once in init.
     */
    private val translatedViews: MutableList<View>
    /**
     * Position passed to bind, -1 until the first bind, and forwarded to the selection listener.
     */
    private var position = -1
    /**
     * One listener instance serves all clickable children and dispatches on view id.
     */
    private val clickListener = ItemClickListener(this)

    init {
        translatedViews = ArrayList()
        collectTranslatedViews()
    }

    private fun collectTranslatedViews() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2762).isSupported) {
            return
        }
        translatedViews.add(contentContainer)
        translatedViews.add(chooseIv)
    }

    private fun refreshState() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 2763).isSupported) {
            return
        }
        // A null item falls back to fraction 0, giving no offset; fraction 0.5 moves every listed
        // view by half of swipeOffsetUnit.
        val offset = scaleTranslation(questionItem?.chooseIconAnimFraction ?: 0.0f)
        for (v in translatedViews) {
            // chooseIv also carries chooseIconBaseOffset, so at offset 0 it still sits apart from
            // the content.
            if (v == chooseIv) {
                v.translationX = DocumentBookItemViewHolder.chooseIconBaseOffset + offset
            } else {
                v.translationX = offset
            }
        }
        // The masks are shown only in choose mode, and the icon reflects the item's stored
        // hasChoose, so recycled rows show the right state.
        if (questionItem?.showChooseIcon == true) {
            bgMaskView.visible(true)
            chooseMaskView.visible(true)
            chooseIv.setImageResource(
                if (questionItem?.hasChoose == true) R.drawable.entrance_icon_choosed else R.drawable.entrance_icon_not_choosed
            )
        } else {
            chooseMaskView.visible(false)
            bgMaskView.visible(false)
        }
    }

    /**
     * Scales the shared swipe unit linearly: fraction 1 gives the full unit, 0 gives none, unless
     * a supported patch result replaces it.
     */
    private fun scaleTranslation(fraction: Float): Float {
        val result: PatchProxyResult =
            PatchProxy.proxy(arrayOf<Any>(fraction), this, changeQuickRedirect, false, 2760)
        return if (result.isSupported) {
            result.result as Float
        } else DocumentBookItemViewHolder.swipeOffsetUnit * fraction
    }

    override fun bind(data: HistoryEntity, position: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(data, position), this, changeQuickRedirect, false, 2761).isSupported) {
            return
        }

        // Only HistoryQuestionEntity is bound; any other type keeps the row's previous content.
        if (data is HistoryQuestionEntity) {
            questionItem = data
            this.position = position

            // Image and separator start hidden and are re-shown below only when the data asks, so
            // a recycled row keeps no stale visibility.
            questionImage.visible(false)
            bottomLine.visible(false)
            setTouchDelegateRatio(chooseIv, 10.toPxFloat())
            chooseIv.setOnClickListener(clickListener)
            contentContainer.setOnClickListener(clickListener)
            chooseMaskView.setOnClickListener(clickListener)
            questionImage.setOnClickListener(clickListener)
            refreshState()

            questionText.text = data.text
            // A non-empty imgUrl gates the image in both branches, even when a local imgUri is
            // loaded instead.
            if (data.imgUrl.isNotEmpty()) {
                questionImage.visible(true)
                questionImage.setViewWidth(data.imageViewWidth)
                questionImage.setViewHeight(data.imageViewHeight)
                if (data.isLocalImage) {
                    ImageLoaderUtil.load(ImageRequestBuilder2(questionImage).setUri(data.imgUri).build())
                } else {
                    ImageLoaderUtil.load(ImageRequestBuilder2(questionImage).setUrl(data.imgUrl).build())
                }
                // With an image below, the bottom padding drops to 8 px; without one, top and
                // bottom both get 16dp.
                questionText.setPadding(0, 16.toPx(), 0, 8)
            } else {
                questionText.setPadding(0, 16.toPx(), 0, 16.toPx())
            }

            if (data.showSeparation) {
                bottomLine.visible(true)
            } else {
                bottomLine.visible(false)
            }
        }
    }

    class ItemClickListener(private val holder: HistoryQuestionViewHolder) :
        ThrottledClickListener() {
        override fun onThrottledClick(view: View?) {
            if (PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 2759).isSupported) {
                return
            }
            val id = view?.id
            // Icon and mask toggle selection, content and image open a search, and other ids do
            // nothing.
            if (id == R.id.questionChooseIv || id == R.id.chooseMaskView) {
                holder.questionItem?.run {
                    val isHasChoose = this.hasChoose
                    this.hasChoose = !isHasChoose
                    val listener = holder.selectionListener
                    // The listener gets the new hasChoose value and the position from the last
                    // bind.
                    listener?.onItemAction(this, holder.position, this.hasChoose)
                    // Only selecting animates the icon's scale from 0.5 to 1; deselecting just
                    // swaps the drawable.
                    if (this.hasChoose) {
                        holder.chooseIv.setImageResource(R.drawable.entrance_icon_choosed)
                        animateScale { holder.chooseIv.scaleX = it; holder.chooseIv.scaleY = it }
                    } else {
                        holder.chooseIv.setImageResource(R.drawable.entrance_icon_not_choosed)
                    }
                }
            } else if (id == R.id.contentContainer || id == R.id.questionIv) {
                val openUri = Bundle()
                // A null entity yields an empty query, and every tap generates a fresh search id.
                val searchInfo = SearchInfo(
                    holder.questionItem?.text ?: "",
                    SearchInfo.InputType.HISTORY_INPUT, SearchUtil.generateSearchId()
                )
                openUri.putParcelable("bundle_key_search_info", searchInfo)
                // Opens the search result route from the application context with the search info
                // bundle.
                RouteNavigator.openWithOptions(ContextUtils.getAppContext(), "//search/result_text", openUri)
                val extra = JSONObject().apply {
                    put("tag", "question")
                }
                EntranceLogUtils.logClickButton("select_question", "my_history", extra)
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }

    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        private val minTranslation = (-36).toPxFloat()
        private val maxTranslation = 36.toPxFloat()

        /**
         * Animates a float from 0.5 to 1.0 over duration 300 with an ease-out-back curve, which
         * overshoots past 1 before settling; a null block makes it a no-op visually.
         */
        fun animateScale(block: ((Float) -> Unit)?) {
            if (PatchProxy.proxy(arrayOf<Any?>(block), this, changeQuickRedirect, false, 2757).isSupported) {
                return
            }
            createFloatAnimator(
                0.5f,
                1.0f,
                300,
                AnimationInterpolators.getEaseOutBack(),
                onUpdate = { block?.invoke(it) }
            ).start()
        }
    }

}
