/*
 * Describes a document book row of the history list: catalogue fields for the book, plus the
 * selection state of its choose icon and that icon's animation progress. The row reports the
 * DOCUMENT_BOOK view type so a multi-type adapter can pick its layout. Equality and hashing cover
 * every property, both book data and UI state.
 */
package com.dalralor.entrance.profile.history.entity

class DocumentBookEntity(
    var type: Int = -1,
    var bookId: String = "",
    var title: String = "",
    var publisher: String = "",
    var subject: String = "",
    var category: String = "",
    var coverUrl: String = "",
    var schema: String = "",
    var provider: String = "",
    var provideDate: String = "",
    var showChooseIcon: Boolean = false,
    var hasChoose: Boolean = false,
    var chooseIconAnimFraction: Float = 0f,
) : HistoryEntity {
    /**
     * Equality includes showChooseIcon, hasChoose and the animation fraction, so two entries with
     * the same bookId compare unequal when their selection or animation state differs.
     */
    override fun equals(other: Any?): Boolean = if (this === other) true else
        other is DocumentBookEntity &&
                type == other.type &&
                bookId == other.bookId &&
                title == other.title &&
                publisher == other.publisher &&
                subject == other.subject &&
                category == other.category &&
                coverUrl == other.coverUrl &&
                schema == other.schema &&
                provider == other.provider &&
                provideDate == other.provideDate &&
                showChooseIcon == other.showChooseIcon &&
                hasChoose == other.hasChoose &&
                chooseIconAnimFraction.compareTo(other.chooseIconAnimFraction) == 0

    /**
     * Always 3, the DOCUMENT_BOOK constant of HistoryEntity.
     */
    override fun getItemType() = HistoryEntity.DOCUMENT_BOOK

    /**
     * Folds each field into a 31-based hash in declaration order, starting from type, with
     * booleans counted as 1 or 0. For example, type 2 and a bookId hash of 10 give 31*2+10=72
     * before the next field. Int overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + bookId.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + publisher.hashCode()
        result = 31 * result + subject.hashCode()
        result = 31 * result + category.hashCode()
        result = 31 * result + coverUrl.hashCode()
        result = 31 * result + schema.hashCode()
        result = 31 * result + provider.hashCode()
        result = 31 * result + provideDate.hashCode()
        result = 31 * result + (if (showChooseIcon) 1 else 0)
        result = 31 * result + (if (hasChoose) 1 else 0)
        result = 31 * result + chooseIconAnimFraction.hashCode()
        return result
    }

    override fun toString(): String = "DocumentBookEntity(type=$type, bookId=$bookId, title=$title, publisher=$publisher, subject=$subject, category=$category, coverUrl=$coverUrl, schema=$schema, provider=$provider, provideDate=$provideDate, showChooseIcon=$showChooseIcon, hasChoose=$hasChoose, chooseIconAnimFraction=$chooseIconAnimFraction)"
}
