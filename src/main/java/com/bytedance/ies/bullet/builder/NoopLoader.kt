/*
 * Empty BulletLoader implementation that BulletBuilder.build sets as the loader.
 */
package com.bytedance.ies.bullet.builder

import com.bytedance.ies.bullet.core.loader.BulletLoader

class NoopLoader : BulletLoader
