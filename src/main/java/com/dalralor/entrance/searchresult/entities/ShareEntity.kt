/*
 * Holds the strings needed to share a result. Equality and hashing cover all five fields.
 */
package com.dalralor.entrance.searchresult.entities

class ShareEntity(
    val title: String,
    private val subTitle: String,
    val content: String,
    val iconUrl: String,
    val schema: String
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShareEntity) return false

        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (content != other.content) return false
        if (iconUrl != other.iconUrl) return false
        if (schema != other.schema) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are combined with multiplier 31 in the same order that equals compares them.
        var result = title.hashCode()
        result = 31 * result + subTitle.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + iconUrl.hashCode()
        result = 31 * result + schema.hashCode()
        return result
    }

    override fun toString(): String {
        // subTitle is private but is still printed here.
        return "SearchResultShareEntity(title=$title, subTitle=$subTitle, content=$content, iconUrl=$iconUrl, schema=$schema)"
    }
}
