package com.bytedance.ies.bullet.core.kit

/** Gives a kit the packages (templates, params) of the pages it loads. */
interface PackageProvider
