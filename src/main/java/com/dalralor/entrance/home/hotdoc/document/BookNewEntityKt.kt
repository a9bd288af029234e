/*
 * Turns a HotItem or Book into a DocumentBookNewEntity by copying matching fields; the HotItem
 * form returns null when it has no book.
 */
package com.dalralor.entrance.home.hotdoc.document

import com.dalralor.xxy.model.nano.Book
import com.dalralor.xxy.model.nano.HotItem

fun HotItem.toBookNewEntity(): DocumentBookNewEntity? {
    return book?.toBookNewEntity()
}

/**
 * rank is not passed, so it keeps its default of -1.
 */
fun Book.toBookNewEntity(): DocumentBookNewEntity {
    return DocumentBookNewEntity(
            type = type,
            bookId = bookId,
            title = title,
            publisher = publisher,
            subject = subject,
            category = category,
            homeCoverUrl = homeCoverUrl,
            schema = schema,
            collectedNums = collectedNums,
    )
}
