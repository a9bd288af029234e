package com.bytedance.ies.bullet.kit.lynx

/** A Lynx page instance as the kit's providers and listeners see it. */
interface KitHost
