/*
 * Runs the text search page: it sets up the toolbar and the text input view, sends a submitted
 * query to the text result route and sends the camera button to photo search. The lazily built
 * TextInputController starts in onShow() when created, and the same object serves as the input
 * view's action callback. The view model supplies the tracking bundle for photo search. The nested
 * ToolbarListener holds the fragment so it can reach its activity and view model.
 */
package com.dalralor.entrance.input

import android.Manifest
import android.os.Bundle
import android.view.View
import com.dalralor.entrance.R
import com.dalralor.entrance.asr.InputToolbarListener
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.utils.SearchUtil
import com.dalralor.entrance.util.EventTracker
import com.dalralor.foundation.utils.LazyUtils
import com.dalralor.foundation.utils.PermissionUtils
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.router.Router
import kotlinx.android.synthetic.main.entrance_text_input_fragment_new.*

class TextInputFragment : BaseVMFragment<TextInputViewModel>() {
    companion object

    // The delegate builds the controller on first use with viewLifecycleOwner, so that first
    // access must happen once the view exists; initViews is where it first happens, which also
    // runs the no-argument onShow().
    private val inputViewLogHelper: TextInputController by LazyUtils.simpleLazy {
        TextInputController("text_search", viewLifecycleOwner).apply {
            onShow()
        }
    }

    override fun createViewModel(): TextInputViewModel {
        return TextInputViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.entrance_text_input_fragment_new
    }

    override fun onPageVisible() {
        SearchUtil.markSearchPage(this)
    }

    override fun K() {
        super.K()
        // Reports onShow(false) after the superclass step; if this is the first access, the
        // creation-time onShow() runs before it.
        inputViewLogHelper.onShow(false)
    }

    override fun initListeners(view: View?) {
    }

    override fun initViews(view: View?, bundle: Bundle?) {

        inputToolbar?.setInputTitle(getString(R.string.entrance_text_title))
        inputToolbar?.setButtonsVisible(true, false, false)
        inputToolbar?.setOnItemClickListener(
            ToolbarListener(
                this
            )
        )
        textInputView?.setOnTextInputCallback(object :
            AbsTextInputView.TextInputCallback {
            // The submitted text is not used; submitSearch reads the current text from the input
            // view again.
            override fun onTextSubmit(text: String) {
                submitSearch()
            }

            // Text changes need no handling on this page.
            override fun onTextChange(text: String) {
            }


        })
        // The same controller that tracks page display is handed to the input view as its action
        // callback.
        textInputView?.initView(this,
            callback = inputViewLogHelper as InputActionCallback
        )
    }


    class ToolbarListener constructor(val fragment: TextInputFragment) :
        InputToolbarListener() {
        override fun onBackClick() {
            // Back navigation is triggered first and the exit is logged afterwards.
            fragment.activity?.onBackPressed()
            EventTracker.logAction("exit_search", "text_search")
            // The extra homepage exit event is logged only when SearchUtil finds no search origin
            // for this fragment.
            if(SearchUtil.asSearchOrigin(fragment) == null){
                EventTracker.logPageAction("search_homepage", "text_search", "click_button", "exit_search")
            }
        }

        override fun onCameraClick() {
            // Opens photo search once the camera permission is granted
            PermissionUtils.requestPermissions(fragment.activity, arrayOf(Manifest.permission.CAMERA)) {
                // The bundle holds the view model's tracking parameters plus the slide-from-bottom
                // animation added next, so photo search opens with both.
                val bundle = fragment.getViewModel().getSearchBundle()
                ActivityAnim.putAnim(bundle, ActivityAnim.SlideInFromBottom())
                Router.RouteNavigator.navigate(fragment.activity, "//search/photo_search", bundle)
                EventTracker.logAction("camera_search", "text_search")
            }

        }
    }


    // Wraps the current text in a SearchInfo marked as text input, using an empty string when the
    // input view or its text is null, and opens the text result route.
    private fun submitSearch() {
        val bundle = Bundle()
        val input = textInputView?.getInputText()
        bundle.putParcelable("bundle_key_search_info", SearchInfo(input?:"", SearchInfo.InputType.TEXT_INPUT))
        Router.RouteNavigator.navigate(activity, "//search/result_text", bundle, 100)
    }
}
