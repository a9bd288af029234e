package com.bytedance.ies.bullet.core.kit

/** Gives a kit its process-wide settings. */
interface GlobalSettingsProvider
