/*
 * Joins app bar offset callbacks and scroll progress callbacks into one listener type.
 */
package com.dalralor.entrance.home

import com.google.android.material.appbar.AppBarLayout

interface HomeScrollListener: AppBarLayout.OnOffsetChangedListener, ScrollProgressListener {

}
