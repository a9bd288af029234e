package com.dalralor.entrance.searchresult.entities

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * 结果页 Item Entity 的顶级接口
 */
interface ItemEntity : MultiItemEntity {
    /**
     * Empty companion, so extension functions can be declared on ItemEntity.Companion.
     */
    companion object
}
