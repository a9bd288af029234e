package com.bytedance.ies.bullet.service.base.api

/**
 * A service that ServiceCenter hands out by its interface.
 */
interface BulletApi
