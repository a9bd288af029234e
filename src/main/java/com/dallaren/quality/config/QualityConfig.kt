/*
 * Host settings bundle; both providers are optional and default to null.
 */
package com.dallaren.quality.config

data class QualityConfig(
    val networkStateProvider: NetworkStateProvider? = null,
    val userTagProvider: UserTagProvider? = null
)
