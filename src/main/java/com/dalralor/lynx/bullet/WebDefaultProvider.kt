/*
 * Adds no members, so all behaviour comes from the inherited base class.
 */
package com.dalralor.lynx.bullet

internal class WebDefaultProvider : com.bytedance.ies.bullet.kit.web.a.a()
