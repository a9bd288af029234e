/*
 * Event that tells listeners whether the tab should be shown.
 */
package com.dalralor.platform.event

data class FlutterTabChangeEvent(val isShowTab : Boolean)
