/*
 * Declares the single string accessor, possibly null, that SettingsHolder reads and can parse as
 * JSON.
 */
package com.dalralor.hybrid.settings.base

interface SettingsProvider {
    fun getSettingsString(): String?
}
