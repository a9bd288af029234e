/*
 * Shows a branded loading dialog with a message and three dots, one of which is lit white in turn.
 * The constructor inflates the layout and builds the dialog once. showLoading shows the dialog and
 * starts a looping animator, and hideLoading ends the animator and dismisses the dialog. Both
 * steps happen only while the weakly held context is an Activity that is not finishing. The views
 * and the dialog are held as fields and shared by all methods.
 */
package com.ss.android.dypay.views

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.dypay.R
import java.lang.ref.WeakReference

class DyPayLoadingView(context: Context) {

    /**
     * Holds the three dots in on-screen order, so the animator value can index them directly.
     */
    private val dotsList = arrayListOf<ImageView>()

    private var dyBrandLoading: LinearLayout? = null
    private var loadingMessage: TextView? = null
    private var ivLogo: ImageView? = null
    private var flDots: FrameLayout? = null

    private var loadingDialog: DyPayLoadingDialog? = null

    private var animator: ValueAnimator? = null

    /**
     * Held weakly so this object does not keep the Activity alive; if it has been cleared, the UI
     * steps are skipped.
     */
    private var contextRef = WeakReference(context)

    /**
     * When the context is already gone, nothing is built and every view field stays null.
     */
    init {
        contextRef.get()?.let {
            val view = LayoutInflater.from(it).inflate(R.layout.dypay_loading_view_layout, null)
            dotsList.apply {
                add(view.findViewById(R.id.dy_brand_loading_dot_iv1))
                add(view.findViewById(R.id.dy_brand_loading_dot_iv2))
                add(view.findViewById(R.id.dy_brand_loading_dot_iv3))
            }

            dyBrandLoading = view.findViewById(R.id.ll_dy_brand_loading)
            loadingMessage = view.findViewById(R.id.dy_brand_loading_message)
            ivLogo = view.findViewById(R.id.dy_brand_loading_iv_logo)
            flDots = view.findViewById(R.id.dy_brand_loading_dots)

            loadingDialog = DyPayLoadingDialog.DialogBuilder(it,
                R.style.Dy_Pay_Dialog_Without_Layer)
                .setContentView(view)
                .build()
        }
    }

    private fun startAnimation() {
        // Values 0 to 3 over 750 ms: 0, 1 and 2 light that dot, and 3 leaves all dots plain,
        // giving a pause before the cycle repeats.
        animator = ValueAnimator.ofInt(0, 3).apply {
            duration = 750
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
        }.apply {
            addUpdateListener {
                // Each pass resets a dot to the plain drawable and then lights the dot for the
                // current value, so only one dot is white at a time. For example, value 1 lights
                // the second dot.
                dotsList.forEach {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        it.background =
                            contextRef.get()?.resources?.getDrawable(R.drawable.dypay_loading_dot)
                        if ((animatedValue as Int) in 0..2) {
                            dotsList[animatedValue as Int].background =
                                contextRef.get()?.resources?.getDrawable(R.drawable.dypay_loading_dot_white)
                        }
                    } else {
                        it.setBackgroundDrawable(contextRef.get()?.resources?.getDrawable(R.drawable.dypay_loading_dot))
                        if ((animatedValue as Int) in 0..2) {
                            dotsList[animatedValue as Int].setBackgroundDrawable(contextRef.get()?.resources?.getDrawable(R.drawable.dypay_loading_dot_white))
                        }
                    }
                }
            }
        }
        // Each showLoading builds and starts a new animator.
        animator?.start()
    }

    /**
     * Null when the dialog was never built.
     */
    val isShowing: Boolean?
        get() = loadingDialog?.isShowing


    fun hideLoading() {
        animator?.end()

        // The dismiss is skipped for a finishing or non-Activity context, and any exception from
        // it is printed rather than thrown.
        if(contextRef.get() != null && contextRef.get() is Activity && !(contextRef.get() as Activity).isFinishing) {
            try {
                loadingDialog?.dismiss()
            } catch (e: Exception){
                e.printStackTrace()
            }
        }

    }

    /**
     * Returns true only when the dialog was hidden and is now shown; it returns false if it is
     * already showing or cannot be shown.
     */
    fun showLoading() : Boolean {
        if (contextRef.get() != null && contextRef.get() is Activity && !(contextRef.get() as Activity).isFinishing) {
            if (loadingDialog?.isShowing == false) {
                loadingDialog?.show()
                dyBrandLoading?.visibility = View.VISIBLE
                startAnimation()
                return true
            }
        }
        return false
    }

    fun setLoadingMessage(message: String?) {
        // A null or empty message falls back to the dypay_goto_dypay string resource.
        loadingMessage?.text = if (message != null && message.isNotEmpty()) message
        else contextRef.get()?.resources?.getString(R.string.dypay_goto_dypay)
    }
}
