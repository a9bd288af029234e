/*
 * Binds one plain-text search result card and routes its taps to the SearchResultCallback.
 * bindData stores the entity and position, then sets each area: question and answer (LaTeX or
 * plain text), the VIP tag and lock mask, like and dislike levels, favorite or share, and the
 * choose icon's offset and state. onClick sends taps to callback methods by view id. The more
 * button opens a MoreInfoPopup whose picks come back through onItemClick. Choose taps flip the
 * bound entity's hasChoose and animate the icon, and later binds read that flag again.
 */
package com.dalralor.entrance.searchresult.viewholders

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Barrier
import com.edu.onetex.latex.view.LatexView
import com.dallaren.quality.QualityReporter
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.SearchFeedBackDialog
import com.dalralor.entrance.searchresult.entities.FeedbackAndLogEventEntity
import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.SearchResultFeedbackEntity
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity
import com.dalralor.entrance.searchresult.moreinfo.MoreInfoPopup
import com.dalralor.entrance.searchresult.utils.BaseSearchLogHelper
import com.dalralor.entrance.util.AnswerTypeQualityScene
import com.dalralor.entrance.util.ImageSaveUtils
import com.dalralor.entrance.util.LoginHelper
import com.dalralor.foundation.utils.getActivity
import com.dalralor.foundation.utils.getIntRes
import com.dalralor.foundation.utils.setGone
import com.dalralor.foundation.utils.setTouchDelegateBounds
import com.dalralor.foundation.utils.setVisible
import com.dalralor.foundation.utils.toPxFloat
import com.dalralor.platform.base.drawer.DrawerItem
import com.dalralor.platform.base.drawer.DrawerAdapter
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.xxy.model.nano.ActionModel

class SearchResultPlaintTextViewHolder(
    parent: ViewGroup,
    private val callback: SearchResultCallback?
) : AbsSearchViewHolder(parent, R.layout.entrance_search_result_item), View.OnClickListener,
    DrawerAdapter.OnItemClickListener {

    /**
     * Null until bindData receives a SearchResultPlainTextEntity; most click handlers do nothing
     * while it is null.
     */
    private var item: SearchResultPlainTextEntity? = null

    /**
     * Created on the first more-button tap and reused afterwards, with this holder as its
     * listener.
     */
    private var moreInfoPopup: MoreInfoPopup? = null

    /**
     * Created by the first showFeedback call and reused, being rebound with fresh data each time
     * it is shown.
     */
    private var feedbackDialog: SearchFeedBackDialog? = null
    /**
     * The question is shown either by this LaTeX view or by the TextView below, never both; the
     * barrier references both ids in init.
     */
    private val questionTeXView: LatexView? = itemView.findViewById(R.id.questionContentTeXIcon)
    private val questionTextView: TextView? = itemView.findViewById(R.id.questionContentTv)
    private val questionBarrier: Barrier? = itemView.findViewById(R.id.questionBarrier)

    private val answerTeXView: LatexView? = itemView.findViewById(R.id.answerContentTeXIcon)
    private val answerTextView: TextView? = itemView.findViewById(R.id.answerContentTv)
    private val answerBarrier: Barrier? = itemView.findViewById(R.id.answerContentBarrier)
    private val questionTitleTv: TextView? = itemView.findViewById(R.id.questionTitleTv)
    private val answerLayout: View? = itemView.findViewById(R.id.answerLayout)
    private val answerLayoutContainer: View? = itemView.findViewById(R.id.answerLayoutContainer)
    private val likeIv: ImageView? = itemView.findViewById(R.id.likeIv)
    private val likeCountTv: TextView? = itemView.findViewById(R.id.likeCountTv)
    private val dislikeIv: ImageView? = itemView.findViewById(R.id.dislikeIv)
    private val copyTv: TextView? = itemView.findViewById(R.id.copyTv)
    private val moreIv: ImageView? = itemView.findViewById(R.id.moreIv)
    private val favoriteIv: ImageView? = itemView.findViewById(R.id.favoriteIv)
    private val likeAndDislikeBg: View? = itemView.findViewById(R.id.likeAndDislikeBg)
    private val likeAndDislikeDivider: View? = itemView.findViewById(R.id.likeAndDislikeDivider)
    private var questionChooseIv: ImageView? = itemView.findViewById(R.id.questionChooseIv)
    private var questionUnchooseIv: ImageView? = itemView.findViewById(R.id.questionUnchooseIv)
    private var shareIv: ImageView? = itemView.findViewById(R.id.shareIv)
    private var questionContainer: View? = itemView.findViewById(R.id.questionContainer)
    private var questionMaskView: View? = itemView.findViewById(R.id.questionMaskView)
    private var chooseMaskView: View? = itemView.findViewById(R.id.chooseMaskView)
    private var answerMask: View? = itemView.findViewById(R.id.answerMask)
    private var vipUnLockBtn: View? = itemView.findViewById(R.id.vipUnLockBtn)

    /**
     * Views shifted together horizontally by updateChooseState; filled once from init.
     */
    private val animatedViews: MutableList<View?> = mutableListOf()

    /**
     * One animator shared by the show and hide choose animations; each call resets its values and
     * listeners before starting.
     */
    private val chooseBtnAnimator by lazy {
        ValueAnimator.ofFloat(0f, 1f).apply {
            // The second control point's y of 1.3 lets the animated value pass 1 briefly, so the
            // icon overshoots before settling.
            interpolator = PathInterpolator(0.3f, 1.3f, 0.3f, 1f)
            duration = 300
            addUpdateListener {
                (it.animatedValue as? Float)?.let { value ->
                    questionChooseIv?.alpha = value
                    // Maps the value 0..1 to scale 0.5..1, for example 0 gives 0.5, 0.5 gives
                    // 0.75, and 1 gives full size.
                    val scale = value * 0.5f + 0.5f
                    questionChooseIv?.scaleX = scale
                    questionChooseIv?.scaleY = scale
                }
            }
        }
    }

    private var questionVipTag: View? = itemView.findViewById(R.id.questionVipTag)
    private var vipQuestionMaskContainer: View? = itemView.findViewById(R.id.vipQuestionMaskContainer)

    private val resourceHost = "http://static.example"

    /**
     * Adapter position from the last bind, passed to onItemSelected; stays -1 before the first
     * bind.
     */
    private var position = -1

    init {
        likeIv?.setOnClickListener(this)
        copyTv?.setOnClickListener(this)
        dislikeIv?.setOnClickListener(this)
        likeCountTv?.setOnClickListener(this)
        moreIv?.setOnClickListener(this)
        answerLayout?.setOnClickListener(this)
        favoriteIv?.setOnClickListener(this)
        questionChooseIv?.setOnClickListener(this)
        shareIv?.setOnClickListener(this)
        chooseMaskView?.setOnClickListener(this)
        answerMask?.setOnClickListener(this)
        vipUnLockBtn?.setOnClickListener(this)

        // A missing view falls back to id 0 so the array keeps two entries.
        questionBarrier?.referencedIds = intArrayOf(
            questionTeXView?.id ?: 0,
            questionTextView?.id ?: 0
        )
        // Called only here, not in bindData, so the list is filled once per holder and does not
        // grow on rebinds.
        collectAnimatedViews()
        answerBarrier?.referencedIds =
            intArrayOf(answerTeXView?.id ?: 0, answerTextView?.id ?: 0)

        // Widens the tap area of the like icon and its count by 12 through the third bound
        // argument.
        likeIv?.let { setTouchDelegateBounds(it, 0f, 0f, 12f, 0f) }
        likeCountTv?.let { setTouchDelegateBounds(it, 0f, 0f, 12f, 0f) }
        likeCountTv?.typeface = FontManager.mediumTypeface
    }

    override fun bindData(itemEntity: ItemEntity, position: Int) {
        // Other entity types are ignored, so item and position keep their previous values.
        if (itemEntity !is SearchResultPlainTextEntity) return
        item = itemEntity
        this.position = position

        val question = itemEntity.questionTeXIcon
        // Both views are hidden first so a recycled holder never shows the previous item's other
        // view; then only the one matching questionTeXIcon is shown.
        questionTeXView?.setGone()
        questionTextView?.setGone()
        if (question != null) {
            questionTeXView?.setVisible()
            questionTeXView?.set(question)
        } else {
            questionTextView?.setVisible()
            questionTextView?.text = itemEntity.questionStr
        }

        questionTitleTv?.typeface = FontManager.boldTypeface
        questionTitleTv?.text = itemEntity.questionTitle
        if (itemEntity.isVipQuestion) {
            questionVipTag?.setVisible()
        } else {
            questionVipTag?.setGone()
        }

        // A locked VIP question shows the mask container in place of the whole answer layout.
        if (itemEntity.isVipLocked) {
            vipQuestionMaskContainer?.setVisible()
            answerLayout?.setGone()
        } else {
            vipQuestionMaskContainer?.setGone()
            answerLayout?.setVisible()
        }

        val answer = itemEntity.answerTeXIcon
        answerTeXView?.setGone()
        answerTextView?.setGone()
        if (answer != null) {
            answerTeXView?.setVisible()
            answerTeXView?.set(answer)
        } else {
            answerTextView?.setVisible()
            answerTextView?.text = itemEntity.answerStr
        }
        // The button label follows getAnswerType: WORD and WORD_AND_PICTURE share one label, and
        // PICTURE gets another because tapping saves an image instead.
        when (getAnswerType(itemEntity)) {
            AnswerType.WORD -> {
                copyTv?.text = "复制"
            }
            AnswerType.WORD_AND_PICTURE -> {
                copyTv?.text = "复制"
            }
            AnswerType.PICTURE -> {
                copyTv?.text = "保存图片"
            }
        }
        // Controls are hidden first so a recycled holder does not keep them; only search results
        // show them again and refresh the like state.
        setControlsVisibility(View.GONE)
        if (itemEntity.isSearchResult) {
            setControlsVisibility(View.VISIBLE)
            updateLikeState(
                itemEntity,
                itemEntity.likeModel,
                itemEntity.dislikeModel
            )
        }
        // When favoriteModel is null, favoriteIv keeps the selection it already had.
        val favoriteModel = itemEntity.favoriteModel
        if (favoriteModel != null) setLikeState(favoriteModel)

        // Share replaces favorite when the entity has a collection item.
        if (itemEntity.hasCollectionItem()) {
            favoriteIv?.setVisible(false)
            shareIv?.setVisible(true)
        } else {
            favoriteIv?.setVisible(true)
            shareIv?.setVisible(false)
        }
        // Recomputes offsets and choose icon state from the entity without starting the animator.
        updateChooseState()
        // The answer mask is shown only when showMask is set and the user is not a plus user.
        if (itemEntity.showMask && !itemEntity.isPlusUser) {
            answerMask?.setVisible(true)
        } else {
            answerMask?.setVisible(false)
        }
    }

    /**
     * Creates a quality event for the answer-type scene, starts a timer named DiffAnswerType and
     * reports it at once with the common params tagged by the given type name.
     */
    fun reportAnswerType(answerType: String) {
        val qualityEvent =
            QualityReporter.createEvent(AnswerTypeQualityScene.AnswerType)
        val statusTimer = QualityReporter.startTimer(
            qualityEvent,
            "DiffAnswerType"
        )
        QualityReporter.reportTimed(
            statusTimer,
            QualityReporter.getCommonParams().withTag(answerType)
        )
    }


    /**
     * Passes the bound entity and its searchResultItem to the callback; does nothing before a
     * bind.
     */
    override fun bindViewModel() {
        item?.let { itemEntity ->
            val data = itemEntity.searchResultItem
            callback?.onResultItemAction(data, itemEntity)
        }
    }

    /**
     * Acts on the answer by its type: WORD copies the whole content, PICTURE saves the rendered
     * LaTeX view as a bitmap, and WORD_AND_PICTURE copies only the text before the first image
     * tag. Each branch then reports the type name.
     */
    private fun handleAnswerAction(
        content: String,
        itemEntity: SearchResultPlainTextEntity,
        v: View?
    ) {
        when (getAnswerType(itemEntity)) {
            AnswerType.WORD -> {
                callback?.onCopyText(
                    content,
                    itemEntity,
                    itemEntity.reportData
                )
                reportAnswerType("WORD")
            }
            AnswerType.PICTURE -> {
                // Needs an activity reachable from the clicked view; the bitmap comes from the
                // LaTeX view's drawing cache and is saved only if it is non-null.
                v.getActivity()?.let { activity ->
                    answerTeXView?.buildDrawingCache()
                    val returnedBitmap = answerTeXView?.drawingCache
                    if (returnedBitmap != null) {
                        ImageSaveUtils.saveBitmapToAlbum(returnedBitmap, activity)
                    }
                }
                reportAnswerType("PICTURE")
            }
            AnswerType.WORD_AND_PICTURE -> {
                // Copies the trimmed text up to the first "<img", case-insensitive; for "  x=2
                // <img src=a/>" the trimmed string has the tag at index 4, so "x=2 " is copied.
                callback?.onCopyText(
                    itemEntity.answerStr!!.trim()
                        .substring(0, itemEntity.answerStr!!.trim().indexOf("<img", ignoreCase = true)),
                    itemEntity,
                    itemEntity.reportData
                )
                reportAnswerType("WORD_AND_PICTURE")
            }
        }
    }

    override fun onItemClick(drawerItem: DrawerItem, index: Int) {
        item?.let { item ->
            when (drawerItem?.itemType) {
                // Drawer item type 1 shares the answer. Type 2 opens feedback after login and
                // also reports a long press. Any other type is ignored.
                1 -> {
                    moreInfoPopup?.dismiss()
                    callback?.onPlainTextClicked(
                        item.buildShareData(),
                        item,
                        item.reportData
                    )
                }
                // The popup is dismissed first; feedback is shown from the login dialog's lambda,
                // and the long-press callback is called after showLoginDialog.
                2 -> {
                    moreInfoPopup?.dismiss()
                    LoginHelper.showLoginDialog(itemView.context) {
                        showFeedback()
                    }
                    callback?.onItemLongPressed(item)
                }
                else -> {}
            }
        }
    }

    /**
     * Restores full alpha and scale, undoing whatever the animator last applied.
     */
    private fun resetChooseIv() {
        questionChooseIv?.alpha = 1f
        questionChooseIv?.scaleX = 1f
        questionChooseIv?.scaleY = 1f
    }

    private fun collectAnimatedViews() {
        animatedViews += questionTitleTv
        animatedViews += questionTextView
        animatedViews += questionTeXView
        animatedViews += answerLayoutContainer
        animatedViews += questionChooseIv
        animatedViews += questionUnchooseIv
        animatedViews += questionVipTag
    }

    /**
     * Clearing listeners first drops a pending hide listener, so an unfinished hide cannot later
     * set the chosen icon to gone. removeAllListeners leaves the update listener in place.
     */
    private fun showChooseAnimation() {
        questionUnchooseIv?.setGone()
        questionChooseIv?.setVisible()
        chooseBtnAnimator.removeAllListeners()
        chooseBtnAnimator.setFloatValues(0f, 1f)
        chooseBtnAnimator.start()
    }

    /**
     * Both icons stay visible while the chosen icon fades and shrinks over the unchosen one; when
     * it ends, the chosen icon is reset to full size and set to gone.
     */
    private fun hideChooseAnimation() {
        chooseBtnAnimator.setFloatValues(1f, 0f)
        chooseBtnAnimator.removeAllListeners()
        questionUnchooseIv?.setVisible()
        questionChooseIv?.setVisible()
        chooseBtnAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                resetChooseIv()
                questionChooseIv?.setGone()
            }
        })
        chooseBtnAnimator.start()
    }

    /**
     * Needs both a bound item and a callback. Builds the feedback entity from the item's feedback,
     * question number, the log helper's search id and FEEDBACK_SHOW action params, then binds and
     * shows the shared dialog.
     */
    private fun showFeedback() {
        item?.let { itemEntity ->
            callback?.let { callback ->
                if (feedbackDialog == null)
                    feedbackDialog = SearchFeedBackDialog(
                        itemView.context
                    )

                val feedback: SearchResultFeedbackEntity? = itemEntity.itemFeedback
                val questionNum = itemEntity.questionNum
                val searchId = callback.getSearchLogHelper().searchId
                val actionParams =
                    callback.getSearchLogHelper()
                        .getActionParams(
                            BaseSearchLogHelper.Action.FEEDBACK_SHOW,
                            itemEntity
                        )
                val taskDetailFeedbackAndLogEventEntity =
                    FeedbackAndLogEventEntity(
                        1,
                        questionNum,
                        searchId,
                        null,
                        feedback,
                        actionParams
                    )
                feedbackDialog?.bindFeedback(taskDetailFeedbackAndLogEventEntity, callback)
                feedbackDialog?.show()
            }
        }
    }

    /**
     * Content moves right by chooseIconAnimFraction times shownOffsetPx, and the choose icons sit
     * hiddenOffsetPx further left. With fraction 0 the content stays at 0 and the icons at -36;
     * with fraction 1 the content is at +36 and the icons at 0 (values converted by toPxFloat).
     */
    private fun updateChooseState() {
        val progress = item?.chooseIconAnimFraction ?: 0f
        val baseOffset = progress.toShownOffset()
        // the choose icons sit further left than the rest of the content
        animatedViews.forEach {
            when (it) {
                questionChooseIv, questionUnchooseIv -> {
                    it?.translationX = hiddenOffsetPx + baseOffset
                }
                else -> {
                    it?.translationX = baseOffset
                }
            }
        }

        // Both icons are reset, including alpha and scale, so a holder recycled mid-animation
        // starts clean before one icon is shown by hasChoose.
        questionChooseIv?.setImageResource(R.drawable.entrance_icon_choosed)
        questionUnchooseIv?.setImageResource(R.drawable.entrance_icon_not_choosed)
        questionChooseIv?.setGone()
        resetChooseIv()
        questionUnchooseIv?.setGone()

        // The masks follow showChooseIcon.
        if (item?.showChooseIcon == true) {
            questionMaskView?.setVisible(true)
            chooseMaskView?.setVisible(true)
        } else {
            questionMaskView?.setVisible(false)
            chooseMaskView?.setVisible(false)
        }

        if (item?.hasChoose == true) {
            questionChooseIv?.setVisible()
        } else {
            questionUnchooseIv?.setVisible()
        }
    }

    private fun Float.toShownOffset(): Float {
        return shownOffsetPx * this
    }

    /**
     * Answers are acted on only when both the item and its answerStr are non-null.
     */
    private fun handleAnswerClick(v: View?) {
        item?.answerStr?.let { content ->
            item?.let { handleAnswerAction(content, it, v) }
        }
    }

    /**
     * Sets one visibility on all the like and dislike controls together.
     */
    private fun setControlsVisibility(visibility: Int) {
        getControlViews().forEach { it?.visibility = visibility }
    }

    /**
     * Builds a new list on each call; entries may be null when a view is absent from the layout.
     */
    private fun getControlViews(): List<View?> =
        listOf(likeAndDislikeBg, likeIv, likeCountTv, dislikeIv, likeAndDislikeDivider)

    /**
     * A null answerTeXIcon always gives WORD. Otherwise answerStr must be non-null, or the !!
     * throws. It is WORD when the regex finds no upper- or lower-case img tag, PICTURE when the
     * trimmed text starts with "<img", and WORD_AND_PICTURE when the tag comes later.
     */
    private fun getAnswerType(item: SearchResultPlainTextEntity): AnswerType {
        return if (item.answerTeXIcon == null) {
            AnswerType.WORD
        } else {
            if (item.answerStr!!.contains("<(img|IMG)(.*?)(/>|></img>|>)".toRegex())) {
                if (item.answerStr!!.trim().indexOf("<img", ignoreCase = true) != 0) {
                    AnswerType.WORD_AND_PICTURE
                } else {
                    AnswerType.PICTURE
                }
            } else {
                AnswerType.WORD
            }
        }
    }

    private fun handleCopyClick(v: View?) {
        item?.answerStr?.let { content ->
            item?.let { handleAnswerAction(content, it, v) }
        }
    }

    /**
     * Dispatches by view id; the like icon and the like count both call onItemDoubleTapped.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.likeIv -> {
                item?.let {
                    callback?.onItemDoubleTapped(it)
                }
            }
            R.id.likeCountTv -> {
                item?.let {
                    callback?.onItemDoubleTapped(it)
                }
            }
            R.id.dislikeIv -> {
                item?.let {
                    callback?.onItemHidden(it)
                }
            }
            R.id.copyTv -> {
                handleCopyClick(v)
            }
            R.id.answerLayout -> {
                // Answer taps are ignored whenever showMask is true.
                if (item?.showMask == true) return
                handleAnswerClick(v)
            }
            R.id.favoriteIv -> {
                item?.let {
                    callback?.onItemRetried(it)
                }
            }
            // The popup's items are reloaded from item.getActions() on every tap before it is
            // shown at the more icon, then onItemShown is reported.
            R.id.moreIv -> {
                item?.let { item ->
                    moreIv?.let { anchor ->
                        if (moreInfoPopup == null) {
                            moreInfoPopup =
                                MoreInfoPopup(itemView.context)
                                    .apply {
                                        setListener(this@SearchResultPlaintTextViewHolder)
                                    }
                        }
                        moreInfoPopup?.setItems(item.getActions())
                        moreInfoPopup?.showBubble(anchor)
                        callback?.onItemShown(item)
                    }
                }
            }
            // The flag is flipped on the entity before the callback, so the callback and later
            // binds see the new value; the animation then matches that value.
            R.id.questionChooseIv -> {
                val item = item
                if (item != null) {
                    item.hasChoose = !item.hasChoose
                    callback?.onItemSelected(
                        item, position, item.hasChoose
                    )
                    if (item.hasChoose) {
                        showChooseAnimation()
                    } else {
                        hideChooseAnimation()
                    }
                }
            }

            // The choose mask toggles the choice the same way as the choose icon.
            R.id.chooseMaskView -> {
                val item = item
                if (item != null) {
                    item.hasChoose = !item.hasChoose
                    callback?.onItemSelected(
                        item, position, item.hasChoose
                    )
                    if (item.hasChoose) {
                        showChooseAnimation()
                    } else {
                        hideChooseAnimation()
                    }
                }
            }
            R.id.shareIv -> {
                item?.let { callback?.onPlainTextClicked(it.buildShareData(), it, it.reportData) }
            }
            R.id.answerMask -> {
            }

            // Works even with no item bound.
            R.id.vipUnLockBtn -> {
                callback?.onAttach()
            }
        }
    }

    override fun getEntity(): ItemEntity? {
        return item
    }

    /**
     * Rebinds fully through bindData.
     */
    override fun checkData(itemEntity: ItemEntity, position: Int) {
        bindData(itemEntity, position)
    }

    enum class AnswerType {
        WORD, PICTURE, WORD_AND_PICTURE
    }

    companion object {
        /**
         * Negative offset that places the choose icons left of the content when the fraction is 0.
         */
        private val hiddenOffsetPx = (-36).toPxFloat()
        private val shownOffsetPx = 36.toPxFloat()

        /**
         * Sets the icon's image level: selected when done, otherwise unselected if
         * isLikeOrDisabled is true, and disabled if it is false.
         */
        private fun setChooseLevel(
            likeIv: ImageView?,
            done: Boolean,
            isLikeOrDisabled: Boolean
        ) {

            if (done) {
                likeIv?.setImageLevel(getIntRes(R.integer.platform_image_level_selected))
            } else {
                if (isLikeOrDisabled) {
                    likeIv?.setImageLevel(getIntRes(R.integer.platform_image_level_unselected))
                } else {
                    likeIv?.setImageLevel(getIntRes(R.integer.platform_image_level_disable))
                }
            }
        }
    }

    /**
     * Returns without changes if either model is null. The second if/else runs after the first and
     * sets both icons again, so its calls set the final levels. For example, with like not done
     * and dislike done, like ends disabled and dislike selected; when neither is done, both end
     * unselected.
     */
    private fun updateLikeState(
        itemEntity: SearchResultPlainTextEntity,
        likeModel: ActionModel?,
        dislikeModel: ActionModel?
    ) {
        if (likeModel == null || dislikeModel == null) {
            return
        }
        // A zero like count hides the count even though setControlsVisibility has just shown it.
        if (likeModel.count == 0) {
            likeCountTv?.visibility = View.GONE
        } else {
            likeCountTv?.visibility = View.VISIBLE
            likeCountTv?.text = itemEntity.getDiggCountText()
        }
        if (likeModel.done) {
            setChooseLevel(likeIv, true, true)
            setChooseLevel(dislikeIv, dislikeModel.done, false)
        } else {
            setChooseLevel(likeIv, false, true)
            setChooseLevel(
                dislikeIv,
                dislikeModel.done,
                !dislikeModel.done
            )
        }
        if (dislikeModel.done) {
            setChooseLevel(dislikeIv, true, true)
            setChooseLevel(likeIv, likeModel.done, false)
        } else {
            setChooseLevel(dislikeIv, false, !likeModel.done)
            setChooseLevel(likeIv, likeModel.done, true)
        }
    }

    /**
     * The favorite icon's selected state mirrors the model's done flag.
     */
    private fun setLikeState(favorModel: ActionModel) {
        favoriteIv?.isSelected = favorModel.done
    }
}
