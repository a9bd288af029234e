package com.bytedance.ies.bullet.core.kit

/** Gives a kit its loaders, listeners and monitors. */
interface KitProvider
