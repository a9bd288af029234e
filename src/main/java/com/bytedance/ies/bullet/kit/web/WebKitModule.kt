/*
 * Marks a kit module as belonging to the web kit and adds no members.
 */
package com.bytedance.ies.bullet.kit.web

import com.bytedance.ies.bullet.core.kit.KitModule

interface WebKitModule : KitModule
