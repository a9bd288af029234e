package com.dalralor.platform.web.preloader

/**
 * Where a preloaded page's load stands.
 */
enum class WebLoadState {
    /**
     * The load has not finished yet, so neither outcome is known.
     */
    LOADING,
    SUCCESS,
    ERROR
}
