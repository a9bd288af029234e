/*
 * Chooses the enter and exit animation resources for activity transitions and applies them with
 * overridePendingTransition. Slide and fade each have built-in defaults. A kind's defaults are
 * replaced only when animationResourceMap holds both keys of its pair. If only one key is present,
 * both defaults stay in place.
 */
package com.ss.android.dypay.utils

import android.app.Activity
import com.ss.android.dypay.R

object DyPayAnimationUtils {

    /**
     * Optional overrides keyed by fixed string names; null keeps the defaults for both kinds.
     */
    var animationResourceMap: Map<String, Int>? = null
    /**
     * 针对 Activity 添加/移除时的进入与退出动画
     */
    private fun getAddOrRemoveAnimRes(): IntArray {
        val animationRes = intArrayOf(R.anim.dy_pay_activity_add_in_animation, R.anim.dy_pay_activity_remove_out_animation)
        // run yields the map only when both keys exist, so the !! lookups below always find a
        // value.
        animationResourceMap?.run {
            if (containsKey("dy_pay_sdk_activity_add_in_animation_key") && containsKey("dy_pay_sdk_activity_remove_out_animation_key")) {
                this
            } else {
                null
            }
        }?.let {
            animationRes[0] = it["dy_pay_sdk_activity_add_in_animation_key"]!!
            animationRes[1] = it["dy_pay_sdk_activity_remove_out_animation_key"]!!
        }
        return animationRes
    }

    /**
     * 针对 Activity 的 fade in/out animation
     */
    private fun getFadeInOrOutAnimRes(): IntArray {
        val animationRes = intArrayOf(R.anim.dy_pay_activity_fade_in_animation, R.anim.dy_pay_activity_fade_no_animation)
        // Same both-or-neither rule as the slide pair, applied to the fade keys.
        animationResourceMap?.run {
            if (containsKey("dy_pay_sdk_activity_fade_in_animation_key") && containsKey("dy_pay_sdk_activity_fade_out_animation_key")) {
                this
            } else {
                null
            }
        }?.let {
            animationRes[0] = it["dy_pay_sdk_activity_fade_in_animation_key"]!!
            animationRes[1] = it["dy_pay_sdk_activity_fade_out_animation_key"]!!
        }
        return animationRes
    }

    fun executeActivityAddOrRemoveAnimation(activity: Activity?) {
        activity?.run {
            val animationRes = getAddOrRemoveAnimRes()
            // Index 0 is the entering activity's animation and index 1 the exiting one's; a null
            // activity does nothing.
            overridePendingTransition(animationRes[0], animationRes[1])
        }
    }

    fun executeActivityFadeInOrOutAnimation(activity: Activity?) {
        activity?.run {
            val animationRes = getFadeInOrOutAnimRes()
            overridePendingTransition(animationRes[0], animationRes[1])
        }
    }
}
