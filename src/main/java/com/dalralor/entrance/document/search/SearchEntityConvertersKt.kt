/*
 * Extension converters that turn stored history rows and Book protobuf models into the history
 * list's book and question entities. Stored rows keep their details as a JSON string in extraInfo,
 * which is parsed on each call, while Book fields are copied across directly with no parsing.
 */
package com.dalralor.entrance.document.search

import android.net.Uri
import com.dalralor.entrance.database.DocumentHistoryEntity
import com.dalralor.entrance.database.SearchHistoryEntity
import com.dalralor.entrance.profile.history.entity.DocumentBookEntity
import com.dalralor.entrance.profile.history.entity.HistoryQuestionEntity
import com.dalralor.entrance.profile.history.HistoryFileUtil
import com.dalralor.xxy.model.nano.Book
import org.json.JSONObject
import java.io.File

fun DocumentHistoryEntity.toBookEntity(): DocumentBookEntity {
    // JSONObject throws JSONException if extraInfo is not valid JSON; missing keys fall back to 0
    // or an empty string through optInt and optString. The stored date key is "providerDate",
    // while the entity field is provideDate.
    val json = JSONObject(this.extraInfo)
    return DocumentBookEntity(
        type = json.optInt("type"),
        bookId = this.bookId,
        title = json.optString("title"),
        publisher = json.optString("publisher"),
        subject = json.optString("subject"),
        category = json.optString("category"),
        coverUrl = json.optString("cover"),
        schema = json.optString("schema"),
        provider = json.optString("provider"),
        provideDate = json.optString("providerDate")
    )
}

fun Book.toBookEntity(): DocumentBookEntity {
    return DocumentBookEntity(
        type = this.type,
        bookId = this.bookId,
        title = this.title,
        publisher = this.publisher,
        subject = this.subject,
        category = this.category,
        coverUrl = this.coverUrl,
        schema = this.schema,
        provider = this.provider,
        provideDate = this.provideDate
    )
}

fun SearchHistoryEntity.toQuestionEntity(
    showChooseIcon: Boolean = false,
    hasChoose: Boolean = false,
    showSeparation: Boolean = false
): HistoryQuestionEntity {
    val json = JSONObject(this.extraInfo)
    json.optBoolean("isImgSearch", false)
    // A missing imgUrl becomes an empty string, which does not start with "http" and so is treated
    // as local.
    val imgUrl = json.optString("imgUrl", "")
    // anything not starting with "http" is treated as a local file path
    val isLocalImg = !imgUrl.startsWith("http", true)
    val imgUri = Uri.fromFile(File(imgUrl))
    // The helper's result is read as width at index 0 and height at index 1, sized according to
    // whether the image is local.
    val wh = HistoryFileUtil.computeImageSize(imgUrl, isLocalImg)
    return HistoryQuestionEntity(
        queryText,
        imgUrl,
        showChooseIcon,
        hasChoose,
        showSeparation,
        isLocalImg,
        imgUri = imgUri,
        imageViewWidth = wh[0],
        imageViewHeight = wh[1]
    )
}
