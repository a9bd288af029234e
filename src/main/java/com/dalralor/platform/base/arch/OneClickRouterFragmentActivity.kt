/*
 * Hosts a single Fragment picked from the intent's data URI. The route "//host/path" is resolved
 * to a class name through RouteRegistry. That class is created by reflection, given the intent
 * extras as arguments, and placed into the content container. The class name becomes the page
 * name: it is saved under "monitor_page_name" and read back when the activity is recreated.
 * Failures are logged through ALog and finish the activity, and activity results are passed on to
 * the first fragment.
 */
package com.dalralor.platform.base.arch

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.ss.android.agilelogger.ALog
import com.dalralor.platform.R
import com.dalralor.platform.router.loader.RouteRegistry

// 根据 intent 中的路由加载对应的 Fragment
open class OneClickRouterFragmentActivity : AbsBaseActivity() {
    private var viewCache: HashMap<Int, View?>? = null

	/**
	 * Stays empty until a fragment is routed or a saved name is read back. While it is empty,
	 * getPageName falls back to the parent's name.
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
		// The default is evaluated before the assignment, so a missing key keeps the current name.
		pageName = savedInstanceState.getString("monitor_page_name", getPageName())
	}
	
	override fun onSaveInstanceState(outState: Bundle) {
		outState.putString("monitor_page_name", getPageName())
		super.onSaveInstanceState(outState)
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The reflective load runs only on a fresh start; on recreation only the page name is read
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
        if (rootFragmentName.isNullOrEmpty()) {
            finish()
            return
        }
		pageName = rootFragmentName
        try {
            // This needs a no-argument constructor. A missing class or a non-Fragment type lands
            // in the catch block.
            val fragmentClass = Class.forName(rootFragmentName)
            val fragment = fragmentClass.newInstance() as Fragment
            fragment.arguments = extras
            // Allows the commit even if the state has already been saved.
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitAllowingStateLoss()
        } catch (e: Exception) {
            ALog.d(TAG, "initFragment failed: ${e.message}")
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the first fragment in the manager's list receives the result.
        supportFragmentManager.fragments.getOrNull(0)?.onActivityResult(requestCode, resultCode, data)
    }

    override fun initViews() {}

    override fun initData() {}

    override fun initListeners() {}

    fun initObservers() {}

    /**
     * Same id-keyed lookup cache as the view's findCachedView, where a null result is searched
     * again next time.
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

	companion object {
        private const val TAG = "OneClickRouterFragmentActivity"
	}
}
