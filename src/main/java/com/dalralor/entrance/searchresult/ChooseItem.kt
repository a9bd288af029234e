/*
 * Holds a choice's text and a selected flag that can be changed in place.
 */
package com.dalralor.entrance.searchresult

data class ChooseItem(val text: String, var isSelected: Boolean) {

}
