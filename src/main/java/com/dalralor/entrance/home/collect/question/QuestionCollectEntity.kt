package com.dalralor.entrance.home.collect.question

import com.dalralor.entrance.searchresult.CommonDialogFactory
import com.dalralor.entrance.searchresult.entities.PlaceholderItemEntity
import com.dalralor.entrance.searchresult.entities.VipLockable
import com.dalralor.entrance.searchresult.utils.UserVipManager
import com.edu.onetex.latex.icon.TeXIcon

/**
 * A collected question in the home collection list (item type 6 of SearchResultAdapter); a VIP-only
 * question is locked for a user without VIP.
 */
class QuestionCollectEntity(
    val questionMarkdown: String,
    val questionIcon: TeXIcon?,
    val answerMarkdown: String,
    val answerIcon: TeXIcon?,
    val isVipOnly: Boolean,
    private var isPlusUser: Boolean = UserVipManager.isVip
) : PlaceholderItemEntity, VipLockable {

    override fun getItemType() = 6

    /**
     * Re-evaluated on every read, so a change to the lock-disable switch applies at once.
     */
    override val isVipLocked: Boolean
        get() = isVipOnly && !isPlusUser && !CommonDialogFactory.isVipLockDisabled()

    /**
     * isPlusUser starts from the VIP state at construction. Returns whether it changed; for
     * example, unlocking an already VIP user returns false.
     */
    override fun updateVipLock(unLock: Boolean): Boolean {
        val changed = isPlusUser != unLock
        isPlusUser = unLock
        return changed
    }
}
