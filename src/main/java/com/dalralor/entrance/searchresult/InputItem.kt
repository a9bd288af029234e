/*
 * Holds a single label; equality and hashing depend on that label alone.
 */
package com.dalralor.entrance.searchresult

data class InputItem(val label: String) {
}
