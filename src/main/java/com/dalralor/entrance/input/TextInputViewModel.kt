/*
 * Records text-search tracking parameters from the incoming bundle and builds the tracking bundle
 * the fragment passes when opening photo search.
 */
package com.dalralor.entrance.input

import android.os.Bundle
import com.dalralor.entrance.util.EventTracker
import com.dalralor.platform.base.arch.BaseViewModel

class TextInputViewModel : BaseViewModel() {

    override fun initData(bundle: Bundle?) {
        super.initData(bundle)
        EventTracker.initPageParams("text_search", bundle)
    }

    fun getSearchBundle(): Bundle {
        return EventTracker.buildEnterBundle("text_search", "click_button", "text_search")
    }
}
