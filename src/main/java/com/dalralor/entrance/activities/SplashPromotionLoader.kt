/*
 * Keeps the splash promotion material both in memory and as JSON in the "splash_promotion"
 * preferences, and refreshes it from the Home API on an IO coroutine. refresh decides whether to
 * fetch. setMaterial stores the fetched result, persists it and prefetches its images. getMaterial
 * reads only the persisted copy, never the in-memory field. The first setMaterial call registers
 * SplashRefreshListener with UserVipManager, so later VIP state changes force a reload.
 */
package com.dalralor.entrance.activities

import com.bytedance.privacy.toolkit.utils.JsonUtils
import com.dalralor.entrance.activities.data.SplashMaterial
import com.dalralor.entrance.activities.data.getSplashMaterial
import com.dalralor.entrance.activities.data.isGraterThan16To9
import com.dalralor.entrance.searchresult.utils.UserVipManager
import com.dalralor.entrance.util.ScreenUtils
import com.dalralor.foundation.AppUtils
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.network.await
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.services.LogDelegate
import com.dalralor.platform.utils.safeLaunch
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers

object SplashPromotionLoader {
    /**
     * Resolved on first use, so the preferences are not opened until the loader needs them.
     */
    private val prefs by lazy(SplashPrefsProvider)

    /**
     * In-memory copy that setMaterial compares against and refresh checks with isActive;
     * getMaterial does not read it.
     */
    private var material: SplashMaterial? = null

    /**
     * Set when a fetch is launched, so a non-forced refresh with nothing cached does not start a
     * second one.
     */
    @Volatile
    private var refreshing = false
    @Volatile
    private var listenerRegistered = false
    /**
     * Kept so that a newer refresh can cancel a fetch that is still running.
     */
    private var refreshJob: Job? = null

    private fun registerListener() {
        // This guard keeps SplashRefreshListener from being added again on later setMaterial
        // calls.
        if (listenerRegistered) return
        listenerRegistered = true
        UserVipManager.addListener(SplashRefreshListener)
    }

    fun setMaterial(material: SplashMaterial?) {
        registerListener()
        // An equal value is skipped, so an unchanged result causes no write and no prefetch. A
        // null result replacing a stored material is still written.
        if (this.material == material) return
        this.material = material
        prefs.putString("material", JsonUtils.toJson(material))
        material?.let { preloadImages(it) }
    }

    fun clearMaterial() {
        material = null
        prefs.putString("material", "")
    }

    fun getMaterial(): SplashMaterial? {
        return JsonUtils.fromJson(prefs.getString("material"), SplashMaterial::class.java)
    }

    private fun preloadImages(material: SplashMaterial) {
        ScreenUtils.getScreenWidth(AppUtils.getAppHelper().application)
        // Chooses between the 16:9 variant image pair and the default pair. Every size is tripled,
        // so a 360×640 image is prefetched at 1080×1920, and a missing URL is passed as "".
        if (material.isGraterThan16To9(AppUtils.getAppHelper().application)) {
            ImageLoaderUtil.prefetch(url = material.imageUrlGrater16to9 ?: "",
                width = material.imageWidthGraterThan16To9 * 3,
                height = material.imageHeightGraterThan16To9 * 3)
            ImageLoaderUtil.prefetch(url = material.imageButtonUrlGrater16to9 ?: "",
                width = material.imageButtonWidthGrater16to9 * 3,
                height = material.imageButtonHeightGrater16to9 * 3)
        } else {
            ImageLoaderUtil.prefetch(url = material.imageUrl ?: "",
                width = material.imageWidth * 3,
                height = material.imageHeight * 3)
            ImageLoaderUtil.prefetch(url = material.imageButtonUrl ?: "",
                width = material.imageButtonWidth * 3,
                height = material.imageButtonHeight * 3)
        }
    }

    fun refresh(force: Boolean = false) {
        LogDelegate.d("SplashPromotionLoader", "refresh $force")
        // Without force, an active material is kept; an expired one is dropped and reloaded
        if (force) {
            // A forced refresh always clears the cache and fetches, even while another fetch is
            // running.
            material = null
        } else {
            val material = this.material
            if (material != null) {
                if (material.isActive()) {
                    return
                }
                this.material = null
            } else if (refreshing) {
                return
            }
        }
        refreshing = true

        // Cancelling the previous job means only the latest fetch reaches setMaterial.
        refreshJob?.cancel()
        refreshJob = GlobalScope.safeLaunch(Dispatchers.IO) {
            // The flag is cleared as soon as the coroutine starts, before the request returns.
            refreshing = false
            // A missing response or missing data passes null, which clears the in-memory material.
            setMaterial(ClientApiHolder.getClientApi().Home().await()?.data?.let {
                it.getSplashMaterial()
            })
        }
    }

}
