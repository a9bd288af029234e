/*
 * Marks a result-page item that carries text content and selectability.
 */
package com.dalralor.entrance.searchresult.entities

/**
 * 抽象，有内容
 */
abstract interface ContentItemEntity : ItemEntity {
    val content: String

    /**
     * 是否可以被用户点击选择
     */
    val isSelectable: Boolean
}
