/*
 * Quality scenes a search result screen reports under; three default to DefaultQualityScene, while
 * reportUserInfoScene must be given by each implementer.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.dallaren.quality.SceneInfo
import com.dalralor.quality.DefaultQualityScene

interface QualitySceneProvider {
   val itemActionScene: SceneInfo
      get() {
         return DefaultQualityScene
      }

   val searchFeedbackScene: SceneInfo
      get() {
         return DefaultQualityScene
      }

   val searchScene: SceneInfo
      get() {
         return DefaultQualityScene
      }

   val reportUserInfoScene: SceneInfo
}
