/*
 * Finalizes the answer and question TeX icons of every plain-text entity in the list held in the
 * shared pair's second slot.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity
import kotlin.jvm.internal.Ref

class ClearTeXIconsBlock(private val data: Ref.ObjectRef<Pair<Any?, Any?>>) {
    /**
     * A null second slot means nothing is finalized.
     */
    operator fun invoke() = (data.element.second as List<ItemEntity>?)?.forEach {
        if (it is SearchResultPlainTextEntity) {
            it.answerTeXIcon?.finalize()
            it.questionTeXIcon?.finalize()
        }
    }
}
