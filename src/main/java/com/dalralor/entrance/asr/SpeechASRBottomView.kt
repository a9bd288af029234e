/*
 * Hosts the bottom panel of the speech-recognition screen, which is a record section, a wave
 * section and an action view, and forwards their clicks to an outside SpeechASRBottomViewCallback.
 * showRecordSection resets the panel to the record state. Later setWaveAnim or hideWave calls
 * cross-fade the wave section against either the record section (the first toggle) or the action
 * view (every later toggle). Each method first calls PatchProxy.proxy and, when the result reports
 * isSupported, returns early or returns its result instead of running the body.
 */
package com.dalralor.entrance.asr

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.DebounceClickListener
import com.dalralor.foundation.utils.ViewUtils

class SpeechASRBottomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    companion object {
        var patchRedirect: ChangeQuickRedirect? = null
    }

    /**
     * Set by the owner; every forwarding call uses ?. so clicks are dropped silently while it is
     * null.
     */
    var speechASRBottomViewCallback: SpeechASRBottomViewCallback? = null
    private lateinit var recordSection: View
    private lateinit var waveSection: View
    private lateinit var actionView: SpeechASRActionView
    private lateinit var recordLottieView: LottieAnimationView
    private lateinit var waveLottieView: LottieAnimationView
    private lateinit var waveTextView: TextView
    // True until the wave is toggled for the first time after the record section was shown
    private var firstVisibility = true

    /**
     * Property initializers and init blocks run in declaration order, so this object must stay
     * above init, or setSpeechASRActionViewCallback would receive null.
     */
    private val actionViewCallback: SpeechASRActionCallback = object : SpeechASRActionCallback {
        var patchRedirect: ChangeQuickRedirect? = null
        override fun onContinueClick() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 737).isSupported) {
                return
            }
            speechASRBottomViewCallback?.onContinue()
        }

        override fun onSearchClick() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 736).isSupported) {
                return
            }
            speechASRBottomViewCallback?.onSearch()
        }

        override fun onEditClick() {
            if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 738).isSupported) {
                return
            }
            speechASRBottomViewCallback?.onEdit()
        }
    }

    init {
        // attachToRoot is true, so the inflated children become children of this ConstraintLayout
        // and the findViewById calls below can resolve them.
        LayoutInflater.from(context).inflate(R.layout.entrance_asr_spoken_bottom_view_layout, this, true)
        recordSection = findViewById(R.id.recordSection)
        waveSection = findViewById(R.id.waveSection)
        actionView = findViewById(R.id.actionView)
        recordLottieView = findViewById(R.id.recordLottieView)
        waveLottieView = findViewById(R.id.waveLottieView)
        waveTextView = findViewById(R.id.waveTv)
        // Both Lottie views share this class as their listener, and onClick tells them apart by
        // view id.
        recordLottieView.setOnClickListener(this)
        waveLottieView.setOnClickListener(this)
        actionView.setSpeechASRActionViewCallback(actionViewCallback)

    }

    /**
     * Declared after init, but it is only read from onClick at click time, by which point
     * construction has finished.
     */
    private val recordClickListener: DebounceClickListener = object : DebounceClickListener() {
        var patchRedirect: ChangeQuickRedirect? = null
        override fun onDebouncedClick(view: View) {
            if (PatchProxy.proxy(arrayOf<View>(view), this, patchRedirect, false, 739).isSupported) {
                return
            }
            speechASRBottomViewCallback?.onRecordClick()
        }
    }

    private val waveClickListener: DebounceClickListener = object : DebounceClickListener() {
        var patchRedirect: ChangeQuickRedirect? = null
        override fun onDebouncedClick(view: View) {
            if (PatchProxy.proxy(arrayOf<View>(view), this, patchRedirect, false, 740).isSupported) {
                return
            }
            speechASRBottomViewCallback?.onWaveClick()
        }
    }

    override fun onClick(v: View?) {
        if (PatchProxy.proxy(arrayOf<View?>(v), this, patchRedirect, false, 745).isSupported) {
            return
        }
        // Clicks are handed to the matching DebounceClickListener, and only its onDebouncedClick
        // forwards them to the outside callback; any other id is ignored.
        when (v?.id) {
            R.id.recordLottieView -> {
                recordClickListener.onClick(v)
            }
            R.id.waveLottieView -> {
                waveClickListener.onClick(v)
            }
        }
    }

    fun showRecordSection() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 748).isSupported) {
            return
        }
        // Re-arms the first toggle so the next setWaveVisible call fades the record section rather
        // than the action view.
        firstVisibility = true
        // A previous fade-out animator may have left alpha at 0, so it is restored before the
        // section is shown without animation.
        recordSection.alpha = 1f
        ViewUtils.setVisible(recordSection, true)
        ViewUtils.setVisible(waveSection, false)
        ViewUtils.setVisible(actionView, false)
    }

    fun hideWave() {
        if (PatchProxy.proxy(arrayOfNulls(0), this, patchRedirect, false, 747).isSupported) {
            return
        }
        setWaveVisible(false)
    }

    /**
     * Both branches delegate to setWaveVisible with the same flag; it is the public counterpart of
     * hideWave for the show case.
     */
    fun setWaveAnim(hasAnim: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (hasAnim) 1.toByte() else 0.toByte()), this, patchRedirect, false, 741).isSupported) {
            return
        }
        if (hasAnim) {
            setWaveVisible(true)
        } else {
            setWaveVisible(false)
        }
    }

    private fun setWaveVisible(show: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (show) 1.toByte() else 0.toByte()), this, patchRedirect, false, 752).isSupported) {
            return
        }
        // Example: after showRecordSection, setWaveVisible(true) fades the wave in, fades the
        // record section out and hides the action view. A later setWaveVisible(false) fades the
        // wave out, fades the action view in and hides the record section. After that, true fades
        // the action view out again.
        ViewUtils.setVisible(waveSection, show, createAlphaAnimator(waveSection, show))
        if (firstVisibility) {
            firstVisibility = false
            ViewUtils.setVisible(recordSection, !show, createAlphaAnimator(recordSection, !show))
            ViewUtils.setVisible(actionView, false)
        } else {
            ViewUtils.setVisible(actionView, !show, createAlphaAnimator(actionView, !show))
            ViewUtils.setVisible(recordSection, false)
        }
    }

    /**
     * Picks fade-in for a view being shown and fade-out for one being hidden, so the animator
     * always matches the visibility passed alongside it.
     */
    private fun createAlphaAnimator(view: View, visible: Boolean): Animator {
        val proxy = PatchProxy.proxy(arrayOf<Any>(view, if (visible) 1.toByte() else 0.toByte()), this, patchRedirect, false, 743)
        return if (proxy.isSupported) {
            proxy.result as Animator
        } else if (visible) createFadeInAnimator(view) else createFadeOutAnimator(view)
    }

    private fun createFadeInAnimator(view: View): Animator {
        val proxy = PatchProxy.proxy(arrayOf<View>(view), this, patchRedirect, false, 746)
        if (proxy.isSupported) {
            return proxy.result as Animator
        }
        // Runs alpha from 0 to 1 over 200 ms at a constant rate; the fade-out below mirrors it
        // from 1 to 0.
        val alpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        return ObjectAnimator.ofPropertyValuesHolder(view, alpha).apply {
            duration = 200L
            interpolator = LinearInterpolator()
        }
    }

    private fun createFadeOutAnimator(view: View): Animator {
        val proxy = PatchProxy.proxy(arrayOf<View>(view), this, patchRedirect, false, 750)
        if (proxy.isSupported) {
            return proxy.result as Animator
        }
        val alpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f)
        return ObjectAnimator.ofPropertyValuesHolder(view, alpha).apply {
            duration = 200L
            interpolator = LinearInterpolator()
        }
    }

    /**
     * Changes only the tip text under the wave; the animations are left as they are.
     */
    fun setWaveTipsColor(color: Int) {
        if (PatchProxy.proxy(arrayOf<Any>(color), this, patchRedirect, false, 751).isSupported) {
            return
        }
        waveTextView.setTextColor(color)
    }
}
