/*
 * Reports whether a string is non-null and has at least one character.
 */
package com.bytedance.ies.xelement

internal fun isNotEmpty(str: String?): Boolean = str != null && str.length > 0
