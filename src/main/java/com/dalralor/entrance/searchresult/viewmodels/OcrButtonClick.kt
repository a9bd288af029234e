/*
 * Click callback that asks PermissionHelper for the given permissions and, in its callback, builds
 * an enter-page bundle with a slide-from-bottom animation, sends a photo search jump through the
 * text search view model's LiveData and logs the camera_search click with the search id.
 */
package com.dalralor.entrance.searchresult.viewmodels

import android.app.Activity
import com.dalralor.entrance.searchresult.entities.SearchEventNames
import com.dalralor.entrance.searchresult.entities.SearchJumpParams
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.PermissionHelper
import com.dalralor.platform.base.arch.ActivityAnim
import org.json.JSONObject

class OcrButtonClick(private val activity: Activity, private val perms: Array<String>, private val model: TextSearchViewModel) : Function0<Unit> {
   override fun invoke() {
      // Opens the photo search page once the permissions are granted
      PermissionHelper.requestPermissions(this.activity, this.perms) {
         // The page name comes from model.searchInfo and is built again for the click log, so both
         // events name the same page.
         val bundle = EntranceLogUtils.buildEnterPageBundle(SearchEventNames.resultPage(model.searchInfo), "click_button", "camera_search")
         ActivityAnim.putAnim(bundle, ActivityAnim.SlideInFromBottom())
         // setValue must run on the main thread, as LiveData requires.
         model.getPlainTextController().setValue(SearchJumpParams(false, "//search/photo_search", bundle))
         val logParams = JSONObject()
         logParams.put("search_id", model.searchId)
         EntranceLogUtils.logClickButton("camera_search", SearchEventNames.resultPage(model.searchInfo), logParams)
      }
   }
}
