package com.bytedance.ies.bullet.service.base.impl

/**
 * The base of a router service.
 */
abstract class PreRouter : BaseBulletService()
