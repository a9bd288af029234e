/*
 * Drives a camera preview overlay: it inflates its layout, wires the shutter, close, gallery and
 * torch buttons plus two mode labels, and forwards their taps to an OcrStepListener given through
 * bindPanel. One value, slideProgress in [0, 1], holds the mode: 0.5 and above maps to mode 4 and
 * lower values to mode 5, and both labels' translation, scale and alpha are interpolated from it.
 * Vertical drags go to onSlideMove for a live preview and then to settleSlide to commit, after
 * which slideAnimator eases the value to the nearer end. isCapturing, set while question detection
 * plays, and isSwitching, set while the slide animates, block most input, and a one-time gesture
 * guide remembered through SpUtils blocks drags while it plays.
 */
package com.dalralor.entrance.ocr

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.math.MathUtils
import androidx.lifecycle.LifecycleEventObserver

import com.airbnb.lottie.LottieAnimationView
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.PinchImageView
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.dpToPxFloat
import com.dalralor.foundation.utils.setTouchDelegate
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.setGone
import com.dalralor.foundation.utils.setVisible

/**
 * 相机预览面板：拍照、相册、闪光灯、关闭按钮，以及通过点击或滑动切换单题/整页模式。
 */
class CameraPreviewPanel @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BasePanelView(context, attrs, defStyleAttr), View.OnClickListener, LifecycleEventObserver {

    companion object {
        /**
         * Full travel of a mode label is -64dp; settleSlide and onSlideMove divide the drag
         * distance by its absolute value, so a 64dp drag moves slideProgress by exactly 1.
         */
        private val translationOffset = (-64).dpToPxFloat()
    }

    override val contentLayoutId: Int
        get() = R.layout.entrance_camera_preview_pannel

    override val rootViewId: Int
        get() = R.id.camera_preview_panel

    /**
     * Rebuilt on every read by looking up the five views again, so each caller gets a fresh list.
     */
    override val rotateViews: List<View>
        get() = mutableListOf<View>(
            findViewById<View>(R.id.takePhotoV),
            findViewById<ImageView>(R.id.closeIv),
            findViewById<ImageView>(R.id.galleryIv),
            findViewById<TextView>(R.id.previewDescriptionTv),
            findViewById<ImageView>(R.id.torchIv)
        )

    /**
     * Null until bindPanel runs; every forward uses a safe call, so taps before binding do
     * nothing.
     */
    private var listener: OcrStepListener? = null
    private lateinit var slideAnimator: ValueAnimator
    private lateinit var shutterAnimator: android.animation.ObjectAnimator
    /**
     * True only while slideAnimator runs; onSlideMove ignores drags during that time.
     */
    private var isSwitching: Boolean = false
    /**
     * Set by startQuestionDetect and by the detect animation's start, and cleared by its end or by
     * hideQuestionDetect; while true, every button but close is ignored and drags are skipped.
     */
    private var isCapturing: Boolean = false
    /**
     * True from the first guide playback until its animation ends; onSlideMove returns early
     * meanwhile.
     */
    private var isGuideShown: Boolean = false
    private var detectCallback: (() -> Unit)? = null

    private var slideProgress: Float = 1f // 0f = 整页, 1f = 单题
    private var lastProgress: Float = 1f

    /**
     * Posted one second after settleSlide to swap the mode description back to the preview text,
     * and removed on detach.
     */
    private val resetHintRunnable = Runnable {
        showPreviewHint()
    }

    init {
        // Inflated with attachToRoot true, so the layout's children sit directly in this view and
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.entrance_camera_preview_pannel, this, true)
        id = R.id.camera_preview_panel
        // The shutter view uses a throttled listener and not this class's onClick, so it
        // checks isCapturing itself.
        findViewById<View>(R.id.takePhotoV).setOnClickListener(object : ThrottledClickListener() {
            override fun onThrottledClick(view: View?) {
                if (isCapturing) {
                    return
                }
                listener?.onStepChanged(getModeForProgress())
            }
        })
        findViewById<ImageView>(R.id.closeIv)?.let { closeIvNullable -> closeIvNullable.setOnClickListener(this) }
        findViewById<ImageView>(R.id.galleryIv)?.let { galleryIvNullable -> galleryIvNullable.setOnClickListener(this) }
        findViewById<ImageView>(R.id.torchIv)?.let { torchIvNullable -> torchIvNullable.setOnClickListener(this) }
        findViewById<TextView>(R.id.singleQuestionTv)?.let { singleQuestionTvNullable -> singleQuestionTvNullable.setOnClickListener(this) }
        findViewById<TextView>(R.id.singleQuestionTv)?.let { singleQuestionTvNullable -> setTouchDelegate(singleQuestionTvNullable, 4) }
        findViewById<TextView>(R.id.multipleQuestionTv)?.let { multipleQuestionTvNullable -> multipleQuestionTvNullable.setOnClickListener(this) }
        findViewById<TextView>(R.id.multipleQuestionTv)?.let { multipleQuestionTvNullable2 -> setTouchDelegate(multipleQuestionTvNullable2, 4) }
        // The detect animation's start and end drive isCapturing, so the busy flag follows
        // playback; each repeat invokes the callback stored by startQuestionDetect.
        findViewById<LottieAnimationView>(R.id.questionDetectLottie)?.let { questionDetectLottieNullable ->
            questionDetectLottieNullable.addAnimatorListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: android.animation.Animator) {
                    isCapturing = true
                }
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    isCapturing = false
                }
                override fun onAnimationRepeat(animation: android.animation.Animator) {
                    super.onAnimationRepeat(animation)
                    // 检测动画每重复一次回调一次
                    detectCallback?.invoke()
                }
            })
        }
        // Flashes shutterBg from alpha 0 to 1 and back in 300 ms; the view is set invisible on end
        // or cancel, so it is left hidden afterwards.
        shutterAnimator = android.animation.ObjectAnimator.ofFloat(
            findViewById<View>(R.id.shutterBg), "alpha", 0f, 1f, 0f
        )
        shutterAnimator.duration = 300
        shutterAnimator.addListener(object : android.animation.Animator.AnimatorListener {
            override fun onAnimationStart(animation: android.animation.Animator) {}
            override fun onAnimationEnd(animation: android.animation.Animator) {
                findViewById<View>(R.id.shutterBg).setVisibility(View.INVISIBLE)
            }
            override fun onAnimationCancel(animation: android.animation.Animator) {
                findViewById<View>(R.id.shutterBg).setVisibility(View.INVISIBLE)
            }
            override fun onAnimationRepeat(animation: android.animation.Animator) {}
        })
        // The 0..1 range here is replaced by setFloatValues before every start, so each run begins
        // at the current progress.
        slideAnimator = ValueAnimator.ofFloat(0f, 1f)
        slideAnimator.duration = 100
        slideAnimator.addListener(object : android.animation.AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: android.animation.Animator) {
                isSwitching = true
            }
            override fun onAnimationEnd(animation: android.animation.Animator) {
                isSwitching = false
            }
        })
        slideAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animator: ValueAnimator) {
                (animator.animatedValue as? Float)?.let { value ->
                    slideProgress = value
                    // Each frame commits the value to slideProgress, so a later drag or tap starts
                    // from where the animation stopped.
                    lastProgress = slideProgress
                    applySingleQuestionProgress(slideProgress)
                    applyMultipleQuestionProgress(slideProgress)
                }
            }
        })
        slideAnimator.interpolator = LinearInterpolator()
        // slideProgress starts at 1, so the panel opens in the mode-4 look: both labels at
        // translation 0, the single label full size and opaque, and the multiple label shrunk and
        // faded.
        applySingleQuestionProgress(slideProgress)
        applyMultipleQuestionProgress(slideProgress)
        // Runs after the animators are set up; it hides typeDescriptionTv and may start the guide
        // animation.
        showGestureGuide()
    }

    /** 绑定到面板并设置监听器 */
    fun bindPanel(layout: FrameLayout?, clickListener: OcrStepListener) {
        // Passes the layout to attachToLayout, then stores the listener that the buttons and mode
        // changes report to.
        attachToLayout(layout)
        listener = clickListener
    }

    override fun onDetachedFromWindow() {
        // handler is null when the view is not attached; removing the runnable keeps a pending
        // hint reset from running after detach.
        handler?.removeCallbacks(resetHintRunnable)
        super.onDetachedFromWindow()
    }

    /**
     * 显示单题模式的描述文案
     */
    private fun showSingleHint() {
        // Hides the guide and preview texts and shows typeDescriptionTv with the single-question
        // text; onSlideMove calls it while the live progress maps to mode 4.
        findViewById<TextView>(R.id.gestureGuideDesTv)?.let { gestureGuideDesTvNullable ->
            gestureGuideDesTvNullable.setGone()
        }
        findViewById<TextView>(R.id.previewDescriptionTv)?.let { previewDescriptionTvNullable ->
            previewDescriptionTvNullable.setGone()
        }
        findViewById<TextView>(R.id.typeDescriptionTv)?.let { typeDescriptionTvNullable ->
            typeDescriptionTvNullable.setVisible()
        }
        findViewById<TextView>(R.id.typeDescriptionTv)?.let { typeDescriptionTvNullable2 ->
            typeDescriptionTvNullable2.text = getStringRes(R.string.entrance_single_question_des)
        }
    }

    /**
     * Same steps as showSingleHint but with the page text, used while the live progress is below
     * 0.5.
     */
    private fun showPageHint() {
        findViewById<TextView>(R.id.gestureGuideDesTv)?.let { gestureGuideDesTvNullable ->
            gestureGuideDesTvNullable.setGone()
        }
        findViewById<TextView>(R.id.previewDescriptionTv)?.let { previewDescriptionTvNullable ->
            previewDescriptionTvNullable.setGone()
        }
        findViewById<TextView>(R.id.typeDescriptionTv)?.let { typeDescriptionTvNullable ->
            typeDescriptionTvNullable.setVisible()
        }
        findViewById<TextView>(R.id.typeDescriptionTv)?.let { typeDescriptionTvNullable2 ->
            typeDescriptionTvNullable2.text = getStringRes(R.string.entrance_page_des)
        }
    }

    /**
     * Undoes the hint swap by hiding the mode description and showing the preview text again; run
     * through resetHintRunnable.
     */
    private fun showPreviewHint() {
        findViewById<TextView>(R.id.typeDescriptionTv)?.let { typeDescriptionTvNullable ->
            typeDescriptionTvNullable.setGone()
        }
        findViewById<TextView>(R.id.previewDescriptionTv)?.let { previewDescriptionTvNullable ->
            previewDescriptionTvNullable.setVisible()
        }
    }

    /** 显示手势引导（仅展示一次，结束后隐藏并恢复预览文案） */
    private fun showGestureGuide() {
        val sp = SpUtils.of("CameraPreviewPanel")
        // Once the flag is saved, later panels skip the guide and only show the preview text.
        if (sp.get("key_gesture_guide_shown", false)) {
            findViewById<TextView>(R.id.previewDescriptionTv)?.let { tv -> tv.setVisible() }
            return
        }

        // When the guide ends, its views are hidden, the preview text comes back and isGuideShown
        // is cleared so drags are accepted again.
        findViewById<LottieAnimationView>(R.id.gestureGuideLottie)?.let { lottieView ->
            lottieView.addAnimatorListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    findViewById<LottieAnimationView>(R.id.gestureGuideLottie)?.let { it.setGone() }
                    findViewById<TextView>(R.id.gestureGuideDesTv)?.let { it.setGone() }
                    findViewById<TextView>(R.id.previewDescriptionTv)?.let { it.setVisible() }
                    isGuideShown = false
                }
            })
        }

        // 引导期间隐藏类型描述 TextView
        findViewById<TextView>(R.id.typeDescriptionTv)?.let { it.setGone() }

        // 播放 Lottie 动画 + 显示引导文字
        findViewById<LottieAnimationView>(R.id.gestureGuideLottie)?.let { it.setVisible() }
        findViewById<LottieAnimationView>(R.id.gestureGuideLottie)?.playAnimation()
        findViewById<TextView>(R.id.gestureGuideDesTv)?.let { it.setVisible() }

        // The flag is saved as soon as playback starts, so the guide is not shown again even if
        // its animation never finishes.
        sp.put("key_gesture_guide_shown", true)
        isGuideShown = true
    }

    /**
     * 根据进度更新单题按钮的位移、缩放和透明度
     */
    private fun applySingleQuestionProgress(progress: Float) {
        // Clamped here as well as by callers. At p = 0.5 the label gets translation -32dp, scale
        // about 0.944 and alpha 0.8; at p = 1 it rests at 0 with full size and opacity.
        val p = MathUtils.clamp(progress, 0f, 1f)
        if (findViewById<TextView>(R.id.singleQuestionTv) == null) return

        // X 轴偏移：偏移值 -> 0f
        val offset = translationOffset
        val targetTranslation = offset + (0f - offset) * p
        findViewById<TextView>(R.id.singleQuestionTv).translationX = targetTranslation

        // scale：0.888 -> 1.0
        val targetScale = 0.8888889f + (1.0f - 0.8888889f) * p
        findViewById<TextView>(R.id.singleQuestionTv).scaleX = targetScale
        findViewById<TextView>(R.id.singleQuestionTv).scaleY = targetScale

        // alpha：0.6 -> 1.0
        findViewById<TextView>(R.id.singleQuestionTv).alpha = 0.6f + (1.0f - 0.6f) * p
    }

    /**
     * Uses the same translation as the single label but reverses scale and alpha, and does not
     * clamp, so callers pass values in [0, 1]. At 0 the label sits at -64dp, full size and opaque;
     * at 1 it sits at 0 with scale 0.889 and alpha 0.6.
     */
    private fun applyMultipleQuestionProgress(progress: Float) {
        if (findViewById<TextView>(R.id.multipleQuestionTv) == null) return

        // X 轴偏移：偏移值 -> 0f
        val offset = translationOffset
        val targetTranslation = offset + (0f - offset) * progress
        findViewById<TextView>(R.id.multipleQuestionTv).translationX = targetTranslation

        // scale：1.0 -> 0.888
        val targetScale = 1.0f + (0.8888889f - 1.0f) * progress
        findViewById<TextView>(R.id.multipleQuestionTv).scaleX = targetScale
        findViewById<TextView>(R.id.multipleQuestionTv).scaleY = targetScale

        // alpha：1.0 -> 0.6
        findViewById<TextView>(R.id.multipleQuestionTv).alpha = 1.0f + (0.6f - 1.0f) * progress
    }

    /**
     * Close is forwarded even during capture; every other branch returns early while isCapturing
     * is true.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.takePhotoV -> {
                if (isCapturing) {
                    return
                }
                listener?.onStepChanged(getModeForProgress())
            }
            R.id.closeIv -> {
                listener?.onShowCamera()
            }
            R.id.galleryIv -> {
                if (isCapturing) {
                    return
                }
                listener?.onStepSkipped(getModeForProgress())
            }
            R.id.torchIv -> {
                if (isCapturing) {
                    return
                }
                listener?.onShowCrop()
            }
            R.id.singleQuestionTv -> {
                if (isCapturing) {
                    return
                }
                animateToSingle()
            }
            R.id.multipleQuestionTv -> {
                if (isCapturing) {
                    return
                }
                animateToMultiple()
            }
        }
    }

    /** 设置预览图片，为 null 时隐藏预览 */
    fun setPreviewImage(bitmap: Bitmap?) {
        if (bitmap != null) {
            findViewById<PinchImageView>(R.id.previewImageView)?.let { previewImageViewNullable ->
                previewImageViewNullable.setVisible()
            }
            findViewById<PinchImageView>(R.id.previewImageView)?.let { previewImageViewNullable2 ->
                previewImageViewNullable2.setImageBitmap(bitmap)
            }
        } else {
            findViewById<PinchImageView>(R.id.previewImageView)?.let { previewImageViewNullable3 ->
                previewImageViewNullable3.setGone()
            }
        }
    }

    /** 显示并播放题目检测动画，动画每次重复时回调 callback */
    fun startQuestionDetect(callback: (() -> Unit)?) {
        // The flag is set before playback, so taps arriving before the animation's start callback
        // are already blocked; the callback is kept for each animation repeat.
        isCapturing = true
        detectCallback = callback
        findViewById<LottieAnimationView>(R.id.questionDetectLottie)?.let { questionDetectLottieNullable ->
            questionDetectLottieNullable.setVisible()
        }
        findViewById<LottieAnimationView>(R.id.questionDetectLottie)?.let { questionDetectLottieNullable2 ->
            questionDetectLottieNullable2.playAnimation()
        }
    }

    /** 隐藏题目检测Lottie动画，重置拍照状态为false */
    fun hideQuestionDetect() {
        // Clears the busy flag here as well as in the animation's end callback, so input resumes
        // as soon as this is called.
        isCapturing = false
        findViewById<LottieAnimationView>(R.id.questionDetectLottie)?.let { lottie ->
            lottie.setGone()
        }
    }


    /** 更换面板上关灯按钮到开灯 */
    fun showTorchOpen() {
        findViewById<ImageView>(R.id.torchIv)
            .setImageResource(R.drawable.platform_ic_torch_open)
    }

    /** 更换面板上开灯按钮到关灯 */
    fun showTorchClose() {
        findViewById<ImageView>(R.id.torchIv)
            .setImageResource(R.drawable.platform_ic_torch_close)
    }

    /** 按模式切换：4 为单题，5 为整页 */
    fun switchMode(mode: Int) {
        // Any value other than 4 or 5 is ignored.
        if (mode == 4) {
            animateToSingle()
        } else if (mode == 5) {
            animateToMultiple()
        }
    }

    private fun animateToSingle() {
        // Reports the target mode with the tag click_button before animating, also when reached
        // through switchMode; the animation starts from the current progress, so a tap during a
        // slide continues from where it is.
        listener?.onStepFailed(4, "click_button")
        slideAnimator.setFloatValues(slideProgress, 1f)
        slideAnimator.start()
    }

    private fun animateToMultiple() {
        // Mirrors animateToSingle, heading toward 0 and reporting mode 5.
        listener?.onStepFailed(5, "click_button")
        slideAnimator.setFloatValues(slideProgress, 0f)
        slideAnimator.start()
    }

    /** 根据进度返回模式（>= 0.5 为单题 4，否则为整页 5） */
    fun getModeForProgress(progress: Float = slideProgress): Int {
        // The midpoint belongs to mode 4: 0.5 returns 4, while 0.49 returns 5.
        return if (progress >= 0.5f) 4 else 5
    }

    /** 滑动结束时结算 */
    fun settleSlide(startY: Float, endY: Float) {
        // Commits the drag. For example, a drag of -48dp from progress 1 adds -0.75, giving 0.25,
        // which is then clamped to [0, 1].
        slideProgress += (endY - startY) / kotlin.math.abs(translationOffset)
        slideProgress = MathUtils.clamp(slideProgress, 0f, 1f)
        lastProgress = slideProgress
        // The settled mode is reported with the tag page_slide, and the hint reset is re-posted,
        // so only the latest settle restores the preview text one second later.
        listener?.onStepFailed(getModeForProgress(), "page_slide")
        handler?.removeCallbacks(resetHintRunnable)
        postDelayed(resetHintRunnable, 1000)

        // Values strictly between the ends ease to the nearer end: 0.25 animates to 0 and 0.7 to
        // 1, while exactly 0.5 animates toward 0.
        if (slideProgress != 0f && slideProgress != 1f) {
            if (slideProgress > 0.5f) {
                slideAnimator.setFloatValues(slideProgress, 1f)
            } else {
                slideAnimator.setFloatValues(slideProgress, 0f)
            }
            slideAnimator.start()
        }
    }

    /**
     * 滑动过程中按进度更新按钮效果和描述文案
     */
    fun onSlideMove(startY: Float, endY: Float) {
        // Drags are ignored while the guide plays, while the slide animates and while detection
        // runs.
        if (isGuideShown) return
        if (isSwitching) return
        if (isCapturing) return
        // Progress is the committed slideProgress plus the whole drag so far and is not stored;
        // only settleSlide commits it. For example, from 1 a drag of -32dp gives 0.5, still mode
        // 4, so the single hint shows.
        val delta = endY - startY
        val deltaProgress = delta / kotlin.math.abs(translationOffset)
        val newProgress = (slideProgress + deltaProgress)
        applySingleQuestionProgress(MathUtils.clamp(newProgress, 0f, 1f))
        applyMultipleQuestionProgress(MathUtils.clamp(newProgress, 0f, 1f))
        // The description text follows the live mode during the drag; resetHintRunnable restores
        // the preview text after settling.
        if (getModeForProgress(newProgress) == 4) {
            showSingleHint()
        } else if (getModeForProgress(newProgress) == 5) {
            showPageHint()
        }
        lastProgress = newProgress
    }
}
