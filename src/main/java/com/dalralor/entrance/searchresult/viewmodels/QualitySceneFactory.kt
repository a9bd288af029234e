/*
 * Singleton factory that creates a new QualitySceneProviderImpl on each call.
 */
package com.dalralor.entrance.searchresult.viewmodels

object QualitySceneFactory : () -> QualitySceneProviderImpl {
    override fun invoke() = QualitySceneProviderImpl()
}
