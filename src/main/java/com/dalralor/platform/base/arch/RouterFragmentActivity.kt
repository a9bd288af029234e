/*
 * Hosts one Fragment whose class name is resolved from the intent's data URI host and path through
 * RouteRegistry. The class is created reflectively and gets the intent extras as its arguments. It
 * replaces the content container. The resolved name is kept as the page name across recreation
 * under "monitor_page_name". Unlike the one-click variant, failures print a stack trace before
 * finishing.
 */
package com.dalralor.platform.base.arch

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.dalralor.platform.R
import com.dalralor.platform.router.loader.RouteRegistry

// 根据 intent 中的路由加载对应的 Fragment
open class RouterFragmentActivity : AbsBaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null

	/**
	 * An empty value makes getPageName use the parent's name.
	 */
	private var pageName = ""

	override fun getLayoutId(): Int {
        return R.layout.platform_common_framgment_activity
    }
	
	override fun getPageName(): String {
		return if (pageName.isNotEmpty()) {
			pageName
		} else {
			super.getPageName()
		}
	}
	
	override fun onRestoreInstanceState(savedInstanceState: Bundle) {
		super.onRestoreInstanceState(savedInstanceState)
		// The key is missing only if no name was saved, and then the current page name is kept.
		pageName = savedInstanceState.getString("monitor_page_name", getPageName())
	}
	
	override fun onSaveInstanceState(outState: Bundle) {
		outState.putString("monitor_page_name", getPageName())
		super.onSaveInstanceState(outState)
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Routing happens only without saved state; after recreation just the page name is read
        // back.
        if (savedInstanceState == null) {
            loadFragment(intent.extras)
        } else {
			pageName = savedInstanceState.getString("monitor_page_name", getPageName())
		}
    }

    open fun loadFragment(extras: Bundle?) {
        val uri = this.intent.data
        val route = "//" + uri?.host + uri?.path
        val rootFragmentName: String? = RouteRegistry.getRoute(route)
        // A route with no registered class, or an empty name, closes the activity at once.
        if (rootFragmentName.isNullOrEmpty()) {
            finish()
            return
        }
		pageName = rootFragmentName
        try {
            val fragmentClass = Class.forName(rootFragmentName)
            // A missing class, a missing no-argument constructor or a non-Fragment type throws and
            // is caught below.
            val fragment = fragmentClass.newInstance() as Fragment
            fragment.arguments = extras
            // commitAllowingStateLoss lets the transaction go through even after the state was
            // saved.
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss()
        } catch (e: Exception) {
            e.printStackTrace()
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first entry in the fragment list gets the forwarded result.
        supportFragmentManager.fragments.getOrNull(0)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun initViews() {}

    override fun initData() {}

    override fun initListeners() {}

    fun initObservers() {}

    /**
     * Remembers each id's view after the first findViewById. Ids that were not found are looked up
     * again on the next call.
     */
    override fun findCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!![i]
        if (view == null) {
            view = findViewById(i)
            viewCache!![i] = view
        }
        return view
    }
}
