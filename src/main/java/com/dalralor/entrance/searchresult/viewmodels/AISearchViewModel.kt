/*
 * Configures the ai_search slot of AbsSearchResultViewModel; searching, refreshing and entity
 * updates do nothing unless patched. Search parameters come through a chain: getSearchParams calls
 * getPlainTextController, which returns the lazily built qualitySceneProvider. Each step checks
 * PatchProxy first, so a patch at any level replaces everything below it. The default provider
 * maps each of its four scenes to the matching PlainTextQualityScene entry.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dallaren.quality.SceneInfo
import com.dalralor.quality.business.PlainTextQualityScene
import com.dalralor.xxy.model.nano.RespOfSearch

class AISearchViewModel : AbsSearchResultViewModel() {

    companion object {
        @JvmField
        var quickRedirect: ChangeQuickRedirect? = null
    }

    private val qualitySceneProvider by lazy {
        // Runs once, on first access. The provider, patched or default, is then cached for the
        // object's lifetime, so a quickRedirect set later no longer affects it. Here, this refers
        // to the view model.
        val proxy = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3782)
        if (proxy.isSupported) {
            proxy.result as QualitySceneProvider
        } else {
            object : QualitySceneProvider {
                override fun getItemActionScene(): SceneInfo {
                    return PlainTextQualityScene.ItemAction
                }

                override fun getSearchScene(): SceneInfo {
                    return PlainTextQualityScene.Search
                }

                override fun getSearchFeedbackScene(): SceneInfo {
                    return PlainTextQualityScene.SearchFeedback
                }

                override fun getReportUserInfoScene(): SceneInfo {
                    return PlainTextQualityScene.ReportUserInfo
                }
            }
        }
    }

    override fun getSearchSlot(): String {
        return "ai_search"
    }

    override fun getSearchParams(): QualitySceneProvider {
        val proxy = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3783)
        return if (proxy.isSupported) {
            proxy.result as QualitySceneProvider
        } else {
            getPlainTextController()
        }
    }

    private fun getPlainTextController(): QualitySceneProvider {
        val proxy = PatchProxy.proxy(arrayOf(), this, quickRedirect, false, 3785)
        return if (proxy.isSupported) {
            proxy.result as QualitySceneProvider
        } else {
            qualitySceneProvider
        }
    }

    override fun updateSearchEntity(search: RespOfSearch?) {

    }

    override fun doSearch(searchText: String, force: Boolean, silent: Boolean) {
        // force and silent become Bytes, so doSearch(text, true, false) passes (text, 1, 0);
        // unpatched, nothing is searched.
        val proxy =
            PatchProxy.proxy(
                arrayOf(searchText, (if (force) 1 else 0).toByte(), (if (silent) 1 else 0).toByte()),
                this,
                quickRedirect,
                false,
                3784
            )
        if (proxy.isSupported) {
            return
        }
    }

    override fun refreshSearch(force: Boolean) {

    }
}
