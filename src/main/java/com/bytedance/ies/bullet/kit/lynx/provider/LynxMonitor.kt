package com.bytedance.ies.bullet.kit.lynx.provider

/** Handed to the Lynx kit by its kit provider. */
interface LynxMonitor
