/*
 * Date header row of the history list that reports the DATE view type; its padding flag takes part
 * in equality and hashing alongside the date.
 */
package com.dalralor.entrance.profile.history.entity

/**
 * date is fixed after construction, and only showBottomPadding can change.
 */
class HistoryDateEntity(
    val date: String,
    var showBottomPadding: Boolean = false,
) : HistoryEntity {
    override fun equals(other: Any?): Boolean = if (this === other) true else
        other is HistoryDateEntity &&
                date == other.date &&
                showBottomPadding == other.showBottomPadding

    override fun getItemType() = HistoryEntity.DATE

    override fun hashCode(): Int {
        var result = date.hashCode()
        result = 31 * result + (if (showBottomPadding) 1 else 0)
        return result
    }

    override fun toString(): String = "HistoryDateEntity(date=$date, showBottomPadding=$showBottomPadding)"
}
