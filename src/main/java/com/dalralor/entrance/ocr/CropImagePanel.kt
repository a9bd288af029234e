/*
 * Shows the crop-review overlay of the OCR flow: three buttons forwarded to an OcrCallback, a hint
 * text placed by the current rotation, a loading indicator and a timed guide bubble over a given
 * rectangle. The layout is inflated into the panel and cloned into one ConstraintSet. Both
 * setInitialRotation and applyPreviewRect write to that set before applyTo. Orientation changes
 * from the base class fade the hint from the old side to the new one.
 */
package com.dalralor.entrance.ocr

import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.getDimensionPx
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.ui.popupwindow.TipsPopupWindow
import com.dalralor.platform.ui.widget.ElBubbleLayout
import kotlinx.android.synthetic.main.corp_image_panel.view.*

class CropImagePanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePanelView(
    context, attrs, defStyleAttr
), View.OnClickListener {

    override val contentLayoutId: Int
        get() = R.layout.corp_image_panel
    override val rootViewId: Int
        get() = R.id.camera_preview_panel

    private var clickListener: OcrCallback? = null

    private val constraintSet = ConstraintSet()

    private var guidePopup: TipsPopupWindow? = null
    private var maskView: View? = null

    init {
        View.inflate(context, contentLayoutId, this)
        id = rootViewId
        // Cloning after inflation snapshots the children's constraints; later edits change this
        // copy and take effect only through applyTo.
        constraintSet.clone(this)
        rePictureIv.setOnClickListener(this)
        selectIv.setOnClickListener(this)
        rotateIv.setOnClickListener(this)
    }

    override val rotateViews: List<View>
        get() = mutableListOf(rePictureIv, selectIv, rotateIv)

    override fun removeFromParent() {
        // Only clears the callback; the panel stays in its parent.
        clickListener = null
    }

    fun prepareDescription() {
        getDescriptionView(currentRotation)?.let {
            ViewUtils.setGone(it)
        }
    }

    public fun showDescription() {
        fadeInDescription(currentRotation)
    }

    fun getMaskView(): View? {
        return findViewById<View>(R.id.cropMask)
    }

    // Shared by PopupShowTask and onDetachedFromWindow, so a pending dismissal can be cancelled.
    private val dismissTask = Runnable { guidePopup?.dismiss() }

    override fun onDetachedFromWindow() {
        handler?.removeCallbacks(dismissTask)
        guidePopup?.dismiss()
        super.onDetachedFromWindow()
    }

    public fun switchToSelectedState() {
        ViewUtils.setInvisible(selectIv)
        ViewUtils.setVisible(loadingView)
    }

    public fun switchToLoadingState() {
        ViewUtils.setGone(loadingView)
        ViewUtils.setVisible(selectIv)
    }

    // Maps a rotation in degrees to the hint shown on that side. 180 or any other unlisted angle
    // yields null, so fades for that angle do nothing.
    private fun getDescriptionView(orientationChange: Int): View? {
        return when (orientationChange) {
            0 -> bottomDescriptionTv
            90 -> leftDescriptionTv
            270, -90 -> rightDescriptionTv
            else -> null
        }
    }

    private fun fadeInDescription(orientationChange: Int) {
        val descriptionView = getDescriptionView(orientationChange) ?: return

        ViewUtils.setVisible(descriptionView)
        descriptionView.animate()?.alpha(1F)?.setDuration(150L)?.start()
    }

    private fun fadeOutDescription(orientationChange: Int) {
        val descriptionView = getDescriptionView(orientationChange) ?: return

        // The view is left visible at alpha 0 rather than gone.
        ViewUtils.setVisible(descriptionView)
        descriptionView.animate()?.alpha(0F)?.setDuration(150L)?.start()
    }

    override fun setInitialRotation(initialRotation: Int) {
        super.setInitialRotation(initialRotation)

        // The rotation is also stored in the constraint set, so a later applyTo keeps this
        // rotation instead of the one captured at clone time.
        rotateViews.forEach {
            constraintSet.setRotation(it.id, initialRotation.toFloat())
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.rePictureIv -> clickListener?.onCapture()
            R.id.selectIv -> {
                clickListener?.onRetake()
                // Hides selectIv and shows loadingView after notifying the callback.
                switchToSelectedState()
            }

            R.id.rotateIv -> clickListener?.onConfirm()
        }
    }

    fun showGuideAtRect(rect: RectF?) {
        rect ?: return
        // Null or negative-sized rectangles show nothing; a zero size still passes.
        if (rect.width() < 0 || rect.height() < 0) {
            return
        }
        if (guidePopup == null) {
            guidePopup = TipsPopupWindow(R.layout.entrance_main_fragment_guide_window, context)
            guidePopup?.setTips(getStringRes(R.string.entrance_multi_crop_window_guide));
            guidePopup?.setArrowPosition(ElBubbleLayout.ArrowPosition.BOTTOM)
        }

        if (maskView == null) {
            maskView = View(context)
        }

        // The reused mask is detached before being re-added, because ViewGroup rejects a child
        // that already has a parent.
        removeView(maskView)

        maskView?.also {
            // The mask is a blank view the size of rect, moved by translation to the rectangle's
            // top-left corner so the bubble can anchor to it.
            it.layoutParams = ViewGroup.LayoutParams(rect.width().toInt(), rect.height().toInt())
            it.translationX = rect.left
            it.translationY = rect.top
            it.requestLayout()
            addView(it)
            // Posting waits until the mask is attached and laid out before the bubble is anchored
            // to it.
            it.post(PopupShowTask(it, this, rect = rect))
        }
    }

    override fun onOrientationChanged(result: Pair<Int, Int>) {
        super.onOrientationChanged(result)

        // Example: (0, 90) fades the bottom hint out and the left hint in, over 150 ms each.
        fadeOutDescription(result.first)
        fadeInDescription(result.second)
    }

    fun attachWithClickListener(
        frameLayout: FrameLayout?,
        clickListener: OcrCallback,

        ) {
        attachToLayout(frameLayout)
        this.clickListener = clickListener
    }

    fun applyPreviewRect(previewRect: Rect, showHintMessage: Boolean) {
        with(constraintSet) {
            clear(bottomDescriptionTv.id, ConstraintSet.BOTTOM)
            connect(bottomDescriptionTv.id, ConstraintSet.BOTTOM, R.id.bottomGuideline, ConstraintSet.TOP, 16.toPx())

            // Example: a panel bottom of 2000 and a preview bottom of 1600 put the bottom
            // guideline 400 px from the end, with the hint 16 dp above it.
            setGuidelineEnd(R.id.bottomGuideline, bottom - previewRect.bottom)
            setGuidelineBegin(R.id.topGuideline, previewRect.top)

            // The side hint guidelines sit the same dimension-resource margin inside the preview's
            // left and right edges.
            setGuidelineBegin(
                R.id.leftDescriptionGuideline,
                previewRect.left + R.dimen.entrance_crop_panel_horizontal_description_margin.getDimensionPx().toInt()
            )
            setGuidelineEnd(
                R.id.rightDescriptionGuideline,
                right - previewRect.right + R.dimen.entrance_crop_panel_horizontal_description_margin.getDimensionPx().toInt()
            )

            applyTo(this@CropImagePanel)
        }

        if (showHintMessage) {
            fadeInDescription(currentRotation)
        }
    }

    class PopupShowTask(
        private val view: View,
        private val panel: CropImagePanel,
        private val rect: RectF
    ) : Runnable {
        override fun run() {
            panel.guidePopup?.showBubble(view)
            // Dismissal is scheduled 3000 ms after showing. Nothing is posted if the panel has no
            // handler, as when it is detached.
            panel.handler?.postDelayed(panel.dismissTask, 3000)
        }
    }
}
