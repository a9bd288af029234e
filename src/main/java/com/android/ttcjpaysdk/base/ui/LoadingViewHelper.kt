/*
 * Sets up the loading spinner inside a given view. The brandPromotion show_new_loading setting
 * picks the spinner's indeterminate drawable, and the spinner is then shown. A null view makes
 * every step a no-op, and a view with no cj_pay_loading_view skips every spinner step.
 */
package com.android.ttcjpaysdk.base.ui

import android.graphics.Rect
import android.view.View
import android.widget.ProgressBar

import com.android.ttcjpaysdk.base.ktextension.setDebouncedClick
import com.android.ttcjpaysdk.base.settings.SettingsManager

class LoadingViewHelper(view: View?) {
    private val loadingView: ProgressBar? = view?.findViewById(R.id.cj_pay_loading_view)

    init {
        val show_new_loading = SettingsManager.getInstance().brandPromotion.show_new_loading
        val bounds = loadingView?.indeterminateDrawable?.bounds?: Rect()
        loadingView?.indeterminateDrawable = if(show_new_loading){
            view?.context?.resources?.getDrawable(R.drawable.cj_pay_gif_loading_animal)
        }else{
            view?.context?.resources?.getDrawable(R.drawable.cj_pay_bg_loading_circle)
        }
        loadingView?.indeterminateDrawable?.bounds = bounds
        // Setting INVISIBLE and then VISIBLE leaves the spinner visible, whatever state the layout
        // gave it.
        loadingView?.visibility = View.INVISIBLE
        loadingView?.visibility = View.VISIBLE
        // Attaches a click handler that does nothing to the whole view.
        view?.setDebouncedClick {  }
    }
}
