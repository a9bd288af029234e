/*
 * Adds no members, so all behaviour comes from the inherited base class.
 */
package com.dalralor.lynx.bullet

internal class LynxDefaultProvider : com.bytedance.ies.bullet.kit.lynx.c_2.a()
