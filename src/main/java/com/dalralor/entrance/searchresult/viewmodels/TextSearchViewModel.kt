/*
 * View model for plain text search results, built on AbsSearchResultViewModel. It returns
 * PlainTextQualityScene entries through getSearchParams, fixed source and slot strings, and a
 * LiveData of SearchJumpParams that OcrButtonClick writes to ask for a page jump.
 */
package com.dalralor.entrance.searchresult.viewmodels

import androidx.lifecycle.MutableLiveData
import com.dallaren.quality.SceneInfo
import com.dalralor.entrance.searchresult.entities.SearchJumpParams
import com.dalralor.quality.business.PlainTextQualityScene

class TextSearchViewModel : AbsSearchResultViewModel() {
   /**
    * Exposed only through getPlainTextController; LiveData keeps the last value, so a new observer
    * gets the latest jump request.
    */
   private val searchResultLiveData: MutableLiveData<SearchJumpParams> = MutableLiveData()

   private val qualitySceneProvider by lazy {
      object : QualitySceneProvider {
         override val itemActionScene: SceneInfo
            get() = PlainTextQualityScene.ItemAction

         override val searchScene: SceneInfo
            get() = PlainTextQualityScene.Search

         override val searchFeedbackScene: SceneInfo
            get() = PlainTextQualityScene.SearchFeedback

         override val reportUserInfoScene: SceneInfo
            get() = PlainTextQualityScene.ReportUserInfo
      }
   }

   override fun getSearchParams(): QualitySceneProvider {
      return qualitySceneProvider
   }

   override fun getSearchSource(): String {
      return "102339389"
   }

   override fun getSearchSlot(): String {
      return "text_search_result"
   }

   fun getPlainTextController(): MutableLiveData<SearchJumpParams> {
      return this.searchResultLiveData
   }

   /**
    * Only logs the text box content event and click; nothing is reloaded.
    */
   fun postRefresh() {
      logHelper.logContentEvent("text_box")
      logHelper.logEvent("text_search", "click_button", "text_box")
   }
}
