/*
 * Decides whether the praise prompt may appear. A stored search counter grows while the feature is
 * enabled, and the prompt is due once that counter reaches the threshold from
 * PageSearchSettingsAccessor and the in-memory enabled and dismissed flags allow it. markShown
 * keeps the prompt suppressed for the rest of the process and zeroes the counter.
 */
package com.dalralor.platform.praisedialog.dialog

import com.dalralor.foundation.utils.MiscUtils
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.hybrid.settings.PageSearchSettingsAccessor

public object PraiseDialogController {
    @Volatile
    private var enabled: Boolean = false

    @Volatile
    private var dismissed: Boolean = false

    private val localConditionStore:SpUtils by MiscUtils.createLazy{
        SpUtils.getInstance("praise_dialog_local_condition")
    }

    private const val KEY_SP_SEARCH_COUNT = "sp_search_count"

    fun setEnabled(b: Boolean){
        enabled  = b
    }

    fun canShow(): Boolean{
        return !dismissed && enabled
    }

    fun markShown() {
        dismissed  = true
        resetSearchCount()
    }

    fun getSearchCount(): Long{
        return localConditionStore.getLong(KEY_SP_SEARCH_COUNT,0L)
    }

    /**
     * The default adds one only while enabled, so a call with no argument while disabled rewrites
     * the same value. An explicit count replaces the stored value outright.
     */
    fun setSearchCount(count:Long = getSearchCount() + if(enabled)  1 else 0){
        localConditionStore.putLong(KEY_SP_SEARCH_COUNT,count)
    }

    private fun resetSearchCount(){
        localConditionStore.putLong(KEY_SP_SEARCH_COUNT,0L)
    }

    fun shouldShow(): Boolean{
        return getSearchCount() >= PageSearchSettingsAccessor.instance.getPraiseSearchCount() && canShow()
    }
}
