package com.dalralor.entrance.profile.oneclicksearch

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.base.arch.AbsBaseFragment
import com.dalralor.platform.ui.widget.CommonToolbar

/**
 * //mine/one_click_search_preview: shows what a one-click search looks like for the recognition
 * type the settings page passes as preViewType (0 picture, 1 text).
 */
class PreViewFragment : AbsBaseFragment() {

    override fun getLayoutId(): Int = R.layout.entrance_one_click_preview_fragment

    /**
     * There is nothing to prepare and no listeners; the page only shows one image.
     */
    override fun prepare() {
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        view.findViewById<CommonToolbar>(R.id.toolBar)?.applyBuilder(
            CommonToolbar.Builder().setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                // Back closes the whole hosting activity.
                activity?.finish()
            }.setMiddleTitle(getString(R.string.entrance_oneclicksearch_preview_title))
                .setBottomDividerVisible().setFirstMargin(16.toPx())
        )
        // Any value but 1, or no argument, shows the picture preview.
        val preview = if (arguments?.getInt("preViewType", 0) == 1) {
            R.drawable.entrance_one_click_preview_text
        } else {
            R.drawable.entrance_one_click_preview_picture
        }
        view.findViewById<ImageView>(R.id.previewImage).setImageResource(preview)
    }

    override fun initListeners(view: View) {
    }
}
