/*
 * Turns OCR search page actions into tracking calls and a text search request, and each method
 * runs its body only when PatchProxy does not report the call as supported. The next-camera
 * search, text box and retrim actions pass fixed labels to c().a, and the text box also logs
 * through SearchLogHelper. Text search results go to EventTracker along with data from
 * SearchEntities.a(b()). searchText hands the input to a with two true flags.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.searchresult.entities.SearchEntities
import com.dalralor.entrance.searchresult.utils.SearchLogHelper
import com.dalralor.entrance.util.EventTracker
import org.json.JSONObject

class OCRSearchViewModel : AbsSearchResultViewModel() {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    public fun onNextCameraSearchClicked() {
        // Each PatchProxy.proxy call passes the arguments, this instance, the shared
        // changeQuickRedirect and a per-method id; when isSupported is true the method returns at
        // once without doing its work.
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 2425).isSupported) {
            return
        }
        reportNextCameraSearch()
    }

    private fun reportNextCameraSearch() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 2428).isSupported) {
            return
        }
        c().a("next_camera_search")
    }

    public fun onTextBoxClicked() {
        if (PatchProxy.proxy(emptyArray(), this, changeQuickRedirect, false, 2426).isSupported) {
            return
        }
        c().a("text_box")
        SearchLogHelper.a(c(), "text_search", "click_button", "text_box")
    }

    public fun reportTextSearch(textSearchResult: Boolean) {
        // The Boolean is passed to the proxy as byte 1 or 0. True logs one submit_text_search
        // click; false logs exit_search on its own and then an exit_search click.
        if (PatchProxy.proxy(arrayOf<Any>(if (textSearchResult) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 2427).isSupported) {
            return
        }
        if (textSearchResult) {
            EventTracker.a(
                SearchEntities.a(
                    b()
                ), "text_search", "click_button", "submit_text_search")
        } else {
            EventTracker.a("exit_search", "text_search")
            EventTracker.a(
                SearchEntities.a(
                    b()
                ), "text_search", "click_button", "exit_search"
            )
        }
    }

    public fun searchText(inputText: String) {
        if (PatchProxy.proxy(arrayOf(inputText), this, changeQuickRedirect, false, 2430).isSupported) {
            return
        }
        a(inputText, true, true)
    }

    public fun retrimPicture(fromButton: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (fromButton) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 2431).isSupported) {
            return
        }
        reportRetrimPicture(fromButton)
    }

    private fun reportRetrimPicture(fromButton: Boolean) {
        if (PatchProxy.proxy(arrayOf<Any>(if (fromButton) 1.toByte() else 0.toByte()), this, changeQuickRedirect, false, 2429).isSupported) {
            return
        }
        JSONObject().put("search_id", o())
        // With fromButton true, page_slide is passed before retrim_picture; with false,
        // retrim_picture is passed alone.
        if (fromButton) {
            c().a("page_slide", "retrim_picture")
        } else {
            c().a("retrim_picture")
        }
    }
}
