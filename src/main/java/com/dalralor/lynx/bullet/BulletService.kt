package com.dalralor.lynx.bullet

/** The app's service registered on its Bullet container. */
class BulletService
