/*
 * Turns server activity data into a SplashMaterial and tells whether the current screen needs the
 * wide-image variant. getSplashMaterial picks the activity and hands it to toSplashMaterial, which
 * parses its JSON resource. Each function first calls PatchProxy through the file-level
 * changeQuickRedirect, and a supported result is returned in place of the normal work.
 */
package com.dalralor.entrance.activities.data

import android.content.Context
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.bytedance.privacy.toolkit.utils.JsonUtils
import com.dalralor.entrance.util.ScreenUtils
import com.dalralor.xxy.model.nano.Activity
import com.dalralor.xxy.model.nano.HomeData

@JvmField
var changeQuickRedirect: ChangeQuickRedirect? = null

fun Activity.toSplashMaterial(): SplashMaterial? {

    val result = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 915)
    if (result.isSupported) {
        return result.result as SplashMaterial?
    }

    val id = this.getId()
    val expire_time: Long = this.getExpirationTime()

    val jsonResource = getResource()
    // The whole SplashMaterial is parsed from the activity's resource JSON. If parsing yields
    // null, the three assignments below are skipped and null is returned.
    var material = JsonUtils.fromJson<SplashMaterial>(jsonResource, SplashMaterial::class.java)
    // id, expiry and name always come from the Activity itself, so any values for them in the JSON
    // are overwritten. The name goes through BaseMaterial's proxied setter.
    material?.id = id
    material?.expirationTime = expire_time
    material?.name = getActivityName()
    return material
}

fun HomeData.getSplashMaterial(): SplashMaterial? {

    val result = PatchProxy.proxy(arrayOf(this), null, changeQuickRedirect, true, 916)
    if (result.isSupported) {
        return result.result as SplashMaterial?
    }

    // Takes only the first activity whose activityType is 1. A missing group, a missing list or no
    // match all give null.
    val data = this.activityGroup?.activityList?.firstOrNull() {
        return@firstOrNull it.activityType == 1
    }
    return data?.toSplashMaterial()
}

 fun SplashMaterial.isGraterThan16To9(context: Context): Boolean {

    val result = PatchProxy.proxy(arrayOf(this, context), null, changeQuickRedirect, true, 914)
    if (result.isSupported) {
        return result.result as Boolean
    }

    val width: Int = ScreenUtils.getScreenWidth(context)
    val height: Int = ScreenUtils.getScreenHeight(context)
    // A zero height returns false early so the division below never divides by zero.
    if (height == 0) {
        return false
    }

    // The float math keeps the fraction. 2400x1080 gives 2.22 > 1.78, which is true, while
    // 1920x1080 equals 16/9 exactly and is false because the test is strict.
    val ratio = width * 1.0f / height
    return ratio > 16f / 9f
}
