/*
 * Turns a JSON array of view descriptions into BulletContainerView overlays on an activity.
 * openBulletViews parses each entry into a LynxViewParameters and hands the list to addLynxViews,
 * which adds one container per entry to the activity's content and loads its converted URL. Sizes
 * and margins are applied later by a LayoutParamsRunnable posted to each view, because it edits
 * the params the view receives from addContentView.
 */
package com.dalralor.platform.web.lynx

import android.app.Activity
import android.net.Uri
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.GravityCompat
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.ies.bullet.service.base.UriConverter
import com.bytedance.ies.bullet.service.base.impl.ServiceCenter
import com.bytedance.ies.bullet.ui.common.BulletContainerView
import com.dalralor.foundation.utils.toPx
import com.dalralor.lynx.bullet.BulletConfig
import org.json.JSONArray

object BulletViewLauncher {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    private fun addLynxViews(activity: Activity?, list: List<LynxViewParameters>?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(activity, list), this, changeQuickRedirect, false, 7789).isSupported) {
            if (activity != null && list != null) {
                for (param in list) {
                    val view = BulletContainerView(activity)
                    view.a(BulletConfig.bulletContainer)
                    // Posted before the view is added, so it runs after attachment, once
                    // addContentView below has set the params it casts and edits.
                    view.post(LayoutParamsRunnable(view, param))
                    // -2 by -2 is WRAP_CONTENT in both directions until the runnable applies
                    // non-zero sizes.
                    activity.addContentView(view, ViewGroup.LayoutParams(-2, -2))
                    val uri = ServiceCenter.instance().get(UriConverter::class.java)?.convert(Uri.parse(param.url))
                    // If UriConverter is missing or returns null, the container stays in the
                    // layout but nothing is loaded into it.
                    if (uri != null) {
                        view.a(uri, null, null, null)
                    }
                }
            }
        }
    }

    fun openBulletViews(activity: Activity?, json: String?) {
        if (!PatchProxy.proxy(arrayOf<Any?>(activity, json), this, changeQuickRedirect, false, 7790).isSupported) {
            // Null or empty JSON, or a null activity, does nothing; malformed JSON makes JSONArray
            // throw, and nothing here catches it.
            if (!json.isNullOrEmpty() && activity != null) {
                val list=ArrayList<LynxViewParameters>();
                val jsonArray = JSONArray(json)
                var index = 0
                val length = jsonArray.length()
                if (length > 0) {
                    do {
                        val i = index++
                        val item = jsonArray.getJSONObject(i)
                        // Missing keys fall back to an empty URL and "0" for each offset and size;
                        // a non-numeric value makes Integer.parseInt throw out of this method.
                        // Example: {"lynx_surl":"u","top":"20","height":"100"} yields
                        // LynxViewParameters("u", 20, 0, 0, 0, 100, 0).
                        val urlString = item.optString("lynx_surl", "")
                        val topString = item.optString("top", "0")
                        val top = Integer.parseInt(topString)
                        val bottomString = item.optString("bottom", "0")
                        val bottom = Integer.parseInt(bottomString)
                        val leftString = item.optString("left", "0")
                        val left = Integer.parseInt(leftString)
                        val rightString = item.optString("right", "0")
                        val right = Integer.parseInt(rightString)
                        val heightString = item.optString("height", "0")
                        val height = Integer.parseInt(heightString)
                        val widthString = item.optString("width", "0")
                        val width = Integer.parseInt(widthString)
                        list.add(LynxViewParameters(urlString, top, bottom, left, right, height, width))
                    } while (index < length)
                }
                addLynxViews(activity, list)
            }
        }
    }

    // Applies the offsets once the view is attached; each non-zero margin anchors the view to that edge.
    internal class LayoutParamsRunnable(
       private val view: BulletContainerView,
       private val param: LynxViewParameters
    ) : Runnable {

        override fun run() {
            if (!PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 7788).isSupported) {
                // Each non-zero edge changes this value and sets that edge's margin through toPx;
                // zero or null edges leave both alone.
                var gravity = 1
                val layoutParams = this.view.getLayoutParams()
                // The cast requires FrameLayout.LayoutParams from the parent the view was added
                // to.
                val params = layoutParams as FrameLayout.LayoutParams
                if (this.param.top != null) {
                    if (this.param.top != 0) {
                        // Top is checked first and assigns rather than ORs, so it must stay first
                        // or it would erase the bottom, start and end bits. Example: top 10, left
                        // 8 gives TOP|CENTER_HORIZONTAL|START with topMargin 10.toPx() and
                        // marginStart 8.toPx().
                        gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                        params.topMargin = this.param.top?.let { it1 -> it1.toPx() }!!
                    }
                }
                if (this.param.bottom != null) {
                    if (this.param.bottom != 0) {
                        gravity = gravity or Gravity.BOTTOM
                        params.bottomMargin = this.param.bottom?.let { it1 -> it1.toPx() }!!
                    }
                }
                if (this.param.left != null) {
                    if (this.param.left != 0) {
                        gravity = gravity or GravityCompat.START
                        params.setMarginStart(this.param.left?.let { it1 -> it1.toPx() }!!)
                    }
                }
                if (this.param.right != null) {
                    if (this.param.right != 0) {
                        gravity = gravity or GravityCompat.END
                        params.setMarginEnd(this.param.right?.let { it1 -> it1.toPx() }!!)
                    }
                }
                params.gravity = gravity
                // Height and width replace the WRAP_CONTENT from addLynxViews only when non-zero.
                if (this.param.height != null) {
                    if (this.param.height != 0) {
                        params.height = this.param.height?.let { it1 -> it1.toPx() }!!
                    }
                }
                if (this.param.width != null) {
                    if (this.param.width != 0) {
                        params.width = this.param.width?.let { it1 -> it1.toPx() }!!
                    }
                }
                this.view.setLayoutParams(params)
            }
        }

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }
}
