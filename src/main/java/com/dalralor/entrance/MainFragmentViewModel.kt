/*
 * Keeps the main screen's top image URL and search-visibility flag across launches. Cached values
 * are read from a preferences store and passed on first, then the home request runs. Its response
 * replaces both values and saves them again. The get and save helpers share one store under the
 * two keys in the companion object.
 */
package com.dalralor.entrance

import androidx.lifecycle.ad
import com.dalralor.foundation.utils.LazyUtils
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.network.await
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.xxy.model.nano.RespOfHome
import kotlinx.coroutines.ax
import kotlinx.coroutines.withContext

class MainFragmentViewModel : BaseViewModel() {
    val cacheUrlLiveData = ad<String>()
    val showSearchLiveData = ad<Boolean>(false)
    private val spUtils by LazyUtils.createLazy {
        SpUtils.getInstance(
            "MAIN_FRAGMENT",
        )
    }

    fun getHomeInfo() {
        launchRequest(false, {
            // Publish the cached values first, then request fresh home data
            val cacheUrl = getCacheUrl()
            val isShowSearch = getShowSearch()
            withContext(ax.b()) {
                cacheUrlLiveData.b(cacheUrl)
                showSearchLiveData.b(isShowSearch)
            }
            ClientApiHolder.getClientApi().Home().await()
        }) { data: RespOfHome ->
            (data.data?.getTopImageUrl() ?: "").let {
                saveCacheUrl(it)
                cacheUrlLiveData.b(it)
            }

            // When data or blockElements is null, nothing runs here, so the flag read from the
            // store stays in place; an element equal to 1 means show.
            data.data?.blockElements?.forEach { blockElement ->
                saveShowSearch(blockElement == 1)
                showSearchLiveData.b(blockElement == 1)
            }
        }
    }

    private fun getCacheUrl(): String {
        return spUtils.getString(KEY_CACHE_URL, "")
    }

    private fun saveCacheUrl(url: String) {
        spUtils.putString(KEY_CACHE_URL, url)
    }

    private fun getShowSearch(): Boolean {
        return spUtils.getBoolean(KEY_DOCUMENT_KEY, false)
    }

    private fun saveShowSearch(show: Boolean) {
        spUtils.putBoolean(KEY_DOCUMENT_KEY, show)
    }

    companion object {
        private const val KEY_CACHE_URL = "KEY_CACHE_URL"
        private const val KEY_DOCUMENT_KEY = "KEY_DOCUMENT_KEY"
    }
}
