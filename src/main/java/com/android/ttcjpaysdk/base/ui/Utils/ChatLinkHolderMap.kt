/*
 * Function object that returns a new, empty mutable map of view click handlers keyed by Int on
 * every call.
 */
package com.android.ttcjpaysdk.base.ui.Utils

import android.view.View

internal object ChatLinkHolderMap : () -> MutableMap<Int, (View) -> Unit> {

    override fun invoke(): MutableMap<Int, (View) -> Unit> {
        return mutableMapOf()
    }
}
