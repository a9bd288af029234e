package com.bytedance.ies.bullet.service.base

/**
 * The loader a host gives a pop-up's container.
 */
interface BulletLoaderFactory
