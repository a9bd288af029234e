/*
 * Context type that web-kit parameter builders receive.
 */
package com.bytedance.ies.bullet.kit.web

import com.bytedance.ies.bullet.core.kit.KitContext

interface WebKitContext : KitContext
