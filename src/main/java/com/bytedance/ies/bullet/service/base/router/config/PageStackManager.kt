package com.bytedance.ies.bullet.service.base.router.config

import com.bytedance.ies.bullet.service.base.BulletSessionInfo
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The pages that are open, oldest first: a page container adds itself when shown and removes
 * itself when closed.
 */
class PageStackManager private constructor() {
    private val pages = CopyOnWriteArrayList<BulletSessionInfo>()

    /**
     * This is the live list itself; being copy-on-write, it can be iterated while pages come and
     * go without throwing.
     */
    fun getPages(): List<BulletSessionInfo> = pages

    fun addPage(page: BulletSessionInfo) {
        // The same page added twice is listed twice.
        pages.add(page)
    }

    fun removePage(page: BulletSessionInfo) {
        pages.remove(page)
    }

    companion object {
        private val INSTANCE = PageStackManager()

        @JvmStatic
        fun getInstance(): PageStackManager = INSTANCE
    }
}
