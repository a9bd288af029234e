/*
 * Suspending cleanup that finalizes the answer and question TeX icons of plain-text items in the
 * shared reference's second list.
 */
package com.dalralor.entrance.searchresult.viewmodels

import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity
import kotlin.jvm.internal.Ref

class TeXIconReleaser(private val data: Ref.ObjectRef<Pair<List<ItemEntity>, List<ItemEntity>?>>) : suspend (Any?) -> Unit? {
    override suspend fun invoke(scope: Any?): Unit? {
        // A null second list yields null; items that are not plain-text entities are skipped.
        return data.element.second?.forEach { item ->
            (item as? SearchResultPlainTextEntity)?.answerTeXIcon?.finalize()
            (item as? SearchResultPlainTextEntity)?.questionTeXIcon?.finalize()
        }
    }
}
