/*
 * Routing fragment activity whose onStop runs the parent stop logic through onCancel and then,
 * while EnterTransitionCrashOptimizer holds a context, forces a pre-draw pass on the decor view.
 * The other lifecycle overrides only delegate to super. View lookups use their own cache map, kept
 * apart from the base class's private cache.
 */
package com.dalralor.platform.base.arch

import android.os.Build
import android.os.Bundle
import android.view.View
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer

class TranslateRouterFragmentActivity : RouterFragmentActivity() {

    private var viewCache: HashMap<Int, View?>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        // The parent onStop runs first through onCancel, and the forced pre-draw happens
        // afterwards.
        onCancel()
        // Dispatch a pre-draw pass while the transition crash optimizer is active.
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    // Any failure during the forced pre-draw is swallowed, so stopping always
                    // finishes.
                    window.decorView.viewTreeObserver.dispatchOnPreDraw()
                } catch (e: Throwable) {
                }
            }
        }
    }

    fun onCancel() {
        // A direct call also runs the parent onStop, outside the normal lifecycle.
        super.onStop()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun findCachedView(i: Int): View? {
        val cache = viewCache ?: HashMap<Int, View?>()
            .also { viewCache = it }
        var view = cache[i]
        if (view == null) {
            view = findViewById(i)
            cache[i] = view
        }
        return view
    }
}
