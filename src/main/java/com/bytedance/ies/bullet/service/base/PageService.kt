package com.bytedance.ies.bullet.service.base

import com.bytedance.ies.bullet.service.base.api.UiService

/**
 * Opens a uri as a full page.
 */
interface PageService : UiService
