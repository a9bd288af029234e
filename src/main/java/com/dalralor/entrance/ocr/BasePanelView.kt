/*
 * Turns device orientation into animated rotation of a subclass's chosen views while the hosting
 * lifecycle is resumed. Attaching registers the panel with the view-tree lifecycle. Resume starts
 * the orientation sensor and routes its (from, to) angle pairs into onOrientationChanged. Pause
 * stops the sensor, and detach or destroy unregisters the panel.
 */
package com.dalralor.entrance.ocr

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.ocr.sensor.orientation.OrientationManager

abstract class BasePanelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(
    context, attrs, defStyleAttr
), LifecycleEventObserver {

    abstract val contentLayoutId: Int

    // 当前旋转角度
    var currentRotation = 0

    abstract val rotateViews: List<View>
    abstract val rootViewId: Int

    /**
     * Receives every orientation pair, including pairs that leave currentRotation unchanged.
     */
    var orientationChangeListener: ((Pair<Int, Int>) -> Unit)? = null

    var orientationSensorManager: OrientationManager = OrientationManager()

    private var observedLifecycle: Lifecycle? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // If no lifecycle owner is found in the view tree, the panel never starts the sensor.
        observedLifecycle = findViewTreeLifecycleOwner()?.lifecycle
        observedLifecycle?.addObserver(this)
    }

    override fun onDetachedFromWindow() {
        observedLifecycle?.let {
            it.removeObserver(this)
            // Only a resumed lifecycle still has the sensor running, since ON_PAUSE has already
            // stopped it in any other state.
            if (it.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                orientationSensorManager.stop()
            }
        }
        observedLifecycle = null
        super.onDetachedFromWindow()
    }

    open fun removeFromParent() {
        (parent as? ViewGroup)?.removeView(this)
    }

    open fun onOrientationChanged(result: Pair<Int, Int>) {
        orientationChangeListener?.invoke(result)
        // Example: at rotation 0, the pair (0, 90) animates each rotateViews entry from 0 to 90
        // over 200 ms and stores 90. A repeat of (0, 90) then only reaches the listener.
        if (currentRotation == result.second) return

        rotateViews.forEach {
            ViewUtils.rotateByAnim(it, result.first, result.second, 200L)
        }
        currentRotation = result.second
    }

    open fun setInitialRotation(initialRotation: Int) {
        currentRotation = initialRotation

        rotateViews.forEach {
            it.rotation = initialRotation.toFloat()
        }
    }

    fun attachToLayout(frameLayout: FrameLayout?) {
        // Any view already in the frame with rootViewId is removed first, so repeated calls leave
        // a single panel, sized to fill the frame.
        id = rootViewId

        frameLayout?.findViewById<View>(rootViewId)?.let {
            frameLayout.removeView(it)
        }

        frameLayout?.addView(this@BasePanelView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                orientationSensorManager.selectDetector()?.setRotationListener {
                    onOrientationChanged(it)
                }
                orientationSensorManager.start()
            }

            Lifecycle.Event.ON_PAUSE -> {
                orientationSensorManager.stop()
            }

            Lifecycle.Event.ON_DESTROY -> {
                source.lifecycle.removeObserver(this)
                observedLifecycle = null
            }

            else -> {}
        }
    }

}
