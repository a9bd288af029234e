/*
 * Two payload-free UI events, dismiss and refresh, as singleton objects.
 */
package com.dalralor.platform.base.arch

sealed class UiEvent {
    object Dismiss: UiEvent()
    object Refresh: UiEvent()
}
