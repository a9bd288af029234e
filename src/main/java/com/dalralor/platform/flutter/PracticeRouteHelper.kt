/*
 * Points a DynamicFlutterFragmentV2 at the "/practice" route through applyArguments, passing null
 * for the two middle arguments and a fixed package string, unless PatchProxy handles the call.
 */
package com.dalralor.platform.flutter

import com.bytedance.flutter.vessel.route.v2.DynamicFlutterFragmentV2
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

object PracticeRouteHelper {

    @JvmField
    var changeQuickRedirect: ChangeQuickRedirect? = null

    fun applyPracticeRoute(fragment: DynamicFlutterFragmentV2) {
        if (PatchProxy.proxy(arrayOf<Any>(fragment), this, changeQuickRedirect, false, 6566).isSupported) {
            return
        }
        DynamicFlutterFragmentV2.applyArguments(
            fragment,
            "/practice",
            null,
            null,
            "com.xxy.flutter.android"
        )
    }
}
