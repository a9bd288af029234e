/*
 * View model for camera single-question search results, built on AbsSearchResultViewModel. It
 * returns SingleQuestionQualityScene entries through getSearchParams, fixed source and slot
 * strings, and a fetch that first uses a preset searchResponse before calling SearchRequestHelper.
 * The other public methods log events through logHelper and EntranceLogUtils, or start a search
 * via doSearch.
 */
package com.dalralor.entrance.searchresult.viewmodels

import androidx.lifecycle.viewModelScope
import com.dallaren.quality.SceneInfo
import com.dalralor.entrance.searchresult.entities.SearchEventNames
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.entrance.searchresult.utils.SearchRequestHelper
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.quality.business.SingleQuestionQualityScene
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.ReqOfSearch
import com.dalralor.xxy.model.nano.RespOfSearch

class SingleQuestionSearchResultViewModel : AbsSearchResultViewModel() {
   /**
    * Created on first use and then reused, so every getSearchParams call returns the same provider
    * object.
    */
   private val qualitySceneProvider by lazy {
      object : QualitySceneProvider {
         override val itemActionScene: SceneInfo
            get() = SingleQuestionQualityScene.ItemAction

         override val searchScene: SceneInfo
            get() = SingleQuestionQualityScene.Search

         override val searchFeedbackScene: SceneInfo
            get() = SingleQuestionQualityScene.SearchFeedback

         override val reportUserInfoScene: SceneInfo
            get() = SingleQuestionQualityScene.ReportUserInfo
      }
   }

   private var pendingInput: String = ""

   /**
    * Only logs the next_camera_search content event; no visibility state is changed here.
    */
   private fun updateFeedbackVisible() {
      logHelper.logContentEvent("next_camera_search")
   }

   override fun getSearchParams(): QualitySceneProvider {
      return qualitySceneProvider
   }

   /**
    * A preset response is returned once with a null second value; it is cleared first, so the next
    * call goes to SearchRequestHelper.
    */
   public override suspend fun fetchSearchResult(searchInfo: SearchInfo, req: ReqOfSearch, needReportContent: Boolean, needReportFilter: Boolean, monitor: ApiRequestReporter): Pair<RespOfSearch, String?> {
      // A response handed over in advance is used once, then cleared
      val clip = searchResponse
      return if (clip != null) {
         searchResponse = null
         Pair(clip, null)
      } else {
         // The caller's flags and monitor are passed on unchanged, together with viewModelScope.
         SearchRequestHelper.searchWithOptions(viewModelScope, searchInfo, req, needReportContent, needReportFilter, monitor)
      }
   }

   override fun getSearchSource(): String {
      return "102339477"
   }

   override fun getSearchSlot(): String {
      return "camera_search_result"
   }

   /**
    * Starts a new search with the given text, passing true for both flags.
    */
   fun logClickLabel(inputText: String) {
      doSearch(inputText, true, true)
   }

   /**
    * true logs entry to the result page from submit_text_search; false logs an exit_search click
    * and then the matching page entry.
    */
   fun logRetrimPicture(enterSearch: Boolean) {
      if (enterSearch) {
         EntranceLogUtils.logEnterPageEvent(SearchEventNames.resultPage(searchInfo), "text_search", "click_button", "submit_text_search")
      } else {
         EntranceLogUtils.logClickButton("exit_search", "text_search")
         EntranceLogUtils.logEnterPageEvent(SearchEventNames.resultPage(searchInfo), "text_search", "click_button", "exit_search")
      }
   }

   fun logTextBoxClick() {
      logHelper.logContentEvent("text_box")
      logHelper.logEvent("text_search", "click_button", "text_box")
   }

   /**
    * Goes through updateFeedbackVisible, so it only logs an event.
    */
   fun postRefresh() {
      this.updateFeedbackVisible()
   }

   companion object
}
