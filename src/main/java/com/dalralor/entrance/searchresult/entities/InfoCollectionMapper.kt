/*
 * Maps the questionnaire models inside a SearchResultItem to entities. Each item becomes an
 * InfoCollectionEntity, each block becomes an InfoCollectionBlockEntity holding its mapped items,
 * and the whole becomes a QuestionnaireEntity that keeps the source item.
 */
package com.dalralor.entrance.searchresult.entities

import com.dalralor.xxy.model.nano.InfoCollectionBlock
import com.dalralor.xxy.model.nano.InfoCollectionItem
import com.dalralor.xxy.model.nano.SearchResultItem

/**
 * 转换问卷选项
 */
fun InfoCollectionItem.toEntity(): InfoCollectionEntity {
    return InfoCollectionEntity(
        id = itemId,
        name = itemName
    )
}

/**
 * 转换问卷块组
 */
fun InfoCollectionBlock.toEntity(): InfoCollectionBlockEntity {
    return InfoCollectionBlockEntity(
        blockId = blockId,
        title = blockName,
        optionType = type,
        items = items.map { it.toEntity() }.toTypedArray()
    )
}

/**
 * 转换问卷
 */
fun SearchResultItem.convertToQuestionnaireEntity(): QuestionnaireEntity {
    // The item is captured here because inside apply `this` is the new entity.
    val item = this
    return QuestionnaireEntity(
        title = infoCollection.infoTitle ?: "",
        collectionBlockEntities = infoCollection.blocks.map { it.toEntity() }.toTypedArray()
    ).apply {
        // originalData is lateinit, so it must be set here before any reader touches it.
        originalData = item
    }
}
