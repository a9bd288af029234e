/*
 * Builds a collapsing header around a scrolling body. The constructor inflates a layout into
 * itself, and callers then add views to the collapsing toolbar, the toolbar or the body. When the
 * body is a Pager, its TabLayout goes into the app bar, and a listener swaps that tab whenever the
 * pager reports a new one. Views are found by id on each call, so the inflated layout must contain
 * app_bar_layout, collapsing_toolbar_layout and x_fold_toolbar.
 */
package com.bytedance.ies.xelement.viewpager

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.bytedance.ies.xelement.foldview.R
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.tabs.TabLayout

class FoldToolbarLayout(context: Context) : CoordinatorLayout(context) {

    init {
        // With attachToRoot true, inflate returns this layout itself, so the params set below
        // apply to this CoordinatorLayout.
        val root = LayoutInflater.from(context).inflate(R.layout.x_foldtoolbar_layout, this, true)
        root.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    private fun addToAppBar(view: View) {
        val appBarLayout: CustomAppBarLayout = findViewById(R.id.app_bar_layout)
        appBarLayout.addView(view)
    }

    private fun addToCollapsingToolbar(view: View) {
        val toolbarLayout: CollapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout)
        // Index 0 puts the fold view first among existing children, so it is drawn behind them.
        toolbarLayout.addView(view,0)
    }

    fun addFoldView(needFoldView: View) {
        addToCollapsingToolbar(needFoldView)
    }

    fun addToolbarView(mView: View){
        val mToolbar:Toolbar = findViewById(R.id.x_fold_toolbar)
        // Makes the toolbar visible before adding the view, whatever visibility the layout gave
        // it.
        mToolbar.visibility = View.VISIBLE
        val tempToolbar:Toolbar = findViewById(R.id.x_fold_toolbar)
        tempToolbar.addView(mView)
    }

    fun addUnFoldView(unFoldView: View) {
        if (unFoldView is Pager) {
            val pager = unFoldView
            // Later tab layout changes swap the app bar's TabLayout and reapply the drag flag,
            // so the app bar follows the pager's current tabs.
            pager.setTabLayoutUpdateListener(object : Pager.TabLayoutUpdateListener {
                override fun onTabLayoutUpdate(mTab: TabLayout, enableTabbarDrag: Boolean) {
                    pager.addTabView(mTab)
                    replaceTabLayout(mTab)
                    findViewById<CustomAppBarLayout>(R.id.app_bar_layout).setIsEnableTabbarDrag(enableTabbarDrag)

                }
            })
            val mTab = pager.mTabLayout
            // A pager with no tab layout yet gets none in the app bar until its listener fires.
            if (mTab != null) {
                pager.addTabView(mTab)
                addToAppBar(mTab)
            }

            var appBarLayout:CustomAppBarLayout = findViewById(R.id.app_bar_layout)
            // Copies the pager's background drawable onto the app bar.
            appBarLayout.background = pager.background

            val params = LayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            )

            // ScrollingViewBehavior places the pager below the app bar and lets its scrolling
            // drive the collapse.
            params.behavior = AppBarLayout.ScrollingViewBehavior()
            pager.layoutParams = params
        }
        // Views that are not a Pager are added without changes to their behavior or size.
        addView(unFoldView)

    }

    fun replaceTabLayout(newTabLayout: TabLayout) {
        var oldTab: TabLayout? = null
        // Only the first TabLayout found is removed; if there is none, the new tab is simply
        // appended.
        for (i in 0 until findViewById<CustomAppBarLayout>(R.id.app_bar_layout).childCount) {
            val child =  findViewById<CustomAppBarLayout>(R.id.app_bar_layout).getChildAt(i)
            if (child is TabLayout) {
                oldTab = child
                break
            }
        }
        oldTab?.let { findViewById<CustomAppBarLayout>(R.id.app_bar_layout).removeView(it) }
        addToAppBar(newTabLayout)
    }

    private var foldViewCache: HashMap<Int, View>? = null

    // Looks up a view by id and remembers it for later calls.
    fun findCachedView(id: Int): View? {
        if (foldViewCache == null) {
            foldViewCache = HashMap()
        }
        // A stored null counts as a miss, so an id that was not found is searched for again on
        // each call.
        var view = foldViewCache!![id]
        if (view == null) {
            view = findViewById(id)
            foldViewCache!![id] = view
        }
        return view
    }

}
