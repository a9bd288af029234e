/*
 * Adds no members and relies wholly on the inherited base class.
 */
package com.dalralor.lynx.bullet

internal class WebDefaultFactory : com.bytedance.ies.bullet.kit.web.a.b()
