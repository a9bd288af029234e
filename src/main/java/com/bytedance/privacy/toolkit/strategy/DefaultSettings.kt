/*
 * Factory for defaults: every create() call returns a new SettingsModel made by its no-argument
 * constructor.
 */
package com.bytedance.privacy.toolkit.strategy

class DefaultSettings {
    fun create(): SettingsModel {
        return SettingsModel()
    }
}
