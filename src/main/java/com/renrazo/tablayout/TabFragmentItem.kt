package com.renrazo.tablayout

import android.os.Bundle
import androidx.fragment.app.Fragment

/**
 * One page of a [TabFragmentPagerAdapter]: the tab's id and title, the fragment class the page
 * shows and the arguments it is created with.
 */
class TabFragmentItem(
    val tabInfo: TabInfo,
    val fragmentClass: Class<out Fragment>,
    val arguments: Bundle?
) {
    /**
     * The adapter reads only title, as the page title. Nothing shown here reads id.
     */
    class TabInfo(val id: String, val title: CharSequence)
}
