/*
 * Decides how a hooked API call is handled. shouldIntercept filters calls by argument values or
 * SDK level. resolveDecision gathers the configured rule actions for the API and scene from the
 * strategy settings, then maps them to a fail type, an alert flag and a substitute return value.
 * Throttling actions hand off to FrequencyCache.
 */
package com.bytedance.privacy.toolkit.config2

import android.os.Build
import android.os.Process
import com.bytedance.privacy.toolkit.PrivacyStrategy
import com.bytedance.privacy.toolkit.scene.SceneManager
import com.bytedance.privacy.toolkit.utils.HookLog

object ApiRuleResolver {

    /**
     * Scene 2 also pulls actions configured for SceneManager's saved scene, placed ahead of the
     * actions for scene 2 itself; the concatenation can hold duplicates.
     */
    private fun collectRuleActions(apiId: Int, scene: Int, args: Array<Any?>?): List<Int> {
        val matched = ArrayList<Int>()
        if (scene == 2) {
            val sceneMgr = SceneManager.getInstance()
            matched.addAll(matchRuleActions(apiId, sceneMgr.savedScene, args))
        }
        matched.addAll(matchRuleActions(apiId, scene, args))
        return matched
    }

    // 返回 false 表示按参数或系统版本无需处理该调用
    fun shouldIntercept(apiId: Int, scene: Int, args: Array<Any?>?): Boolean {
        // These two ids are intercepted only when there are at least two arguments and the second
        // equals the string "android_id"; null args count as zero arguments.
        if (apiId == 10068 || apiId == 10069) {
            val argCount = if (args == null) 0 else args.size
            return argCount >= 2 && args?.get(1) == "android_id"
        } else if (apiId == 10064) {
            // A null args array gives a null key, so the call is not intercepted.
            val propertyKey = args?.get(0)
            return propertyKey == "ro.serialno" || propertyKey == "ro.boot.serialno"
        }
        if (apiId == 10036) {
            // Intercepted everywhere except on SDK 29 or later in scene 2.
            return !(Build.VERSION.SDK_INT >= 29 && scene == 2)
        }
        if (apiId == 10020) {
            // The first argument is compared by equals with the boxed calling uid, so a query for
            // the app's own uid is let through.
            return args?.get(0) != Process.myUid()
        }
        // Every id not handled above is intercepted, except 10109 and 10052, which are intercepted
        // only below SDK 28.
        if (apiId != 10109 && apiId != 10052) {
            return true
        }
        return !(Build.VERSION.SDK_INT >= 28)
    }

    /**
     * Only the first strategy whose scene id matches and whose API rule list is non-empty is
     * searched. If none of its rules lists the apiId, the result is empty, even if later
     * strategies would match.
     */
    private fun matchRuleActions(apiId: Int, scene: Int, args: Array<Any?>?): List<Int> {
        val settings = PrivacyStrategy.getInstance().settingsModel
        val sceneRules = settings.getRuleInfoList() ?: return emptyList()

        for (strategy in sceneRules) {
            val apiRules = if (scene == strategy.getSceneId()) {
                strategy.getApiRules()
            } else {
                emptyList()
            }
            if (apiRules.isEmpty()) continue

            for (ruleInfo in apiRules) {
                if (!ruleInfo.getApiIds().contains(apiId)) continue

                val extras = ruleInfo.getExtra()
                return if (extras == null || extras.isEmpty()) {
                    ruleInfo.getAction()
                } else {
                    // Permission arguments come from args[1] for 10111 and args[0] for
                    // 10112/10113; every other id yields an empty set.
                    val permissions = if (apiId == 10111) {
                        (args?.get(1) as Array<*>).toSet()
                    } else if (apiId == 10112 || apiId == 10113) {
                        (args?.get(0) as Array<*>).toSet()
                    } else {
                        emptySet()
                    }

                    var action: List<Int> = emptyList()

                    // With no permission arguments to test, the extras are ignored and the rule's
                    // actions apply as is.
                    if (permissions.isEmpty()) {
                        action = ruleInfo.getAction()
                    } else {
                        // The actions apply if any extras list shares an element with the
                        // permissions. For example, permissions {x, y} and extras {k: [y]}
                        // intersect in {y}, so the actions are returned; with no overlap the
                        // result stays empty.
                        for (extraList in extras.values) {
                            val extraSet = extraList.toSet()
                            if (extraSet.intersect(permissions).isNotEmpty()) {
                                action = ruleInfo.getAction()
                            }
                            HookLog.logDebug("permissions:$permissions, extras:$extraSet, action:$action")
                        }
                    }
                    action
                }
            }
            return emptyList()
        }
        return emptyList()
    }

    /**
     * Returns Triple(failType, isAlert, returnValue). With no actions it returns failType 1 and no
     * value.
     */
    fun resolveDecision(apiId: Int, scene: Int, returnType: String, args: Array<Any?>?): Triple<Int, Boolean, Any?> {
        val ruleActions = collectRuleActions(apiId, scene, args)
        HookLog.logDebug("action:$ruleActions")

        if (ruleActions.isEmpty()) {
            return Triple(1, false, null)
        }

        var isAlert = false
        var failType = 0
        var returnValue: Any? = null

        // Action 1 only toggles alerting and combines with any of the other actions; for example,
        // [1, 3] yields the alarm setting plus the checkApiLimit result.
        if (ruleActions.contains(1)) {
            isAlert = PrivacyStrategy.getInstance().isAlarmEnabled
        }

        // Precedence is 2, then 3, 4, 5: action 2 substitutes the configured default with failType
        // 0. Actions 3 to 5 defer to FrequencyCache, which returns 0 on a cache hit or a
        // cache-kind constant on a miss. Any other action set yields failType 1.
        if (ruleActions.contains(2)) {
            returnValue = ApiConfigLookup.getDefaultValue(apiId, returnType)
        } else if (ruleActions.contains(3)) {
            val (ret, ft) = FrequencyCache.checkApiLimit(apiId)
            returnValue = ret
            failType = ft
        } else if (ruleActions.contains(4)) {
            val (ret, ft) = FrequencyCache.checkGroupLimit(apiId, returnType)
            returnValue = ret
            failType = ft
        } else if (ruleActions.contains(5)) {
            val (ret, ft) = FrequencyCache.checkPersistentLimit(apiId)
            returnValue = ret
            failType = ft
        } else {
            failType = 1
        }

        return Triple(failType, isAlert, returnValue)
    }
}
