/*
 * Holds the application, a bid defaulting to "default_bid", and settings.
 */
package com.bytedance.ies.bullet.core.a

import android.app.Application

/**
 * Global config of bullet.
 */
class BulletGlobalConfig(val application: Application) {
    var bid: String = "default_bid"
    var bulletSettings: BulletSettings = BulletSettings()
}
