/*
 * Records search and book history for the current account and provides related helpers. saveBitmap
 * and saveUri write an image to a file from HistoryFileUtil and wrap its location under "imgUrl"
 * in a JSONObject. saveHistory serialises that object into extraInfo, and
 * HistoryFileUtil.trimHistory later reads imgUrl to decide which image files survive. saveRecord
 * and saveHistory both upsert: a matching row gets a new updateTime and status 1, otherwise a new
 * row is inserted. The object also builds a confirm dialog and serialises a book entity to JSON.
 */
package com.dalralor.entrance.profile.history

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import com.renrazo.uikit.dialog.ImitateIOSDialog
import com.dalralor.entrance.database.DocumentHistoryEntity
import com.dalralor.entrance.database.SearchDatabase
import com.dalralor.entrance.database.SearchHistoryEntity
import com.dalralor.entrance.profile.history.entity.DocumentBookEntity
import com.dalralor.foundation.utils.ImageFileUtils
import com.dalralor.foundation.utils.JsonUtils
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.platform.services.Services
import org.json.JSONObject

object HistoryRecordHelper {

    /**
     * 保存拍照图片
     */
    suspend fun saveBitmap(bitmap: Bitmap?): JSONObject? {
        return ImageFileUtils.saveBitmapToFile(bitmap, HistoryFileUtil.createImageFile())?.let { file ->
            JSONObject().apply {
                put("imgUrl", file)
            }
        }
    }

    /**
     * 保存图片 Uri 至到内部存储
     */
    suspend fun saveUri(uri: Uri?): JSONObject? {
        return HistoryFileUtil.saveUriToPath(uri)?.let { safePath ->
            JSONObject().apply {
                put("imgUrl", safePath)
            }
        }
    }

    /**
     * 保存权威图书记录
     */
    suspend fun saveRecord(bookId: String, extraInfo: String) {
        // Without an account the lookup uses an empty user id.
        val uId = Services.getAccountService()?.userId ?: ""
        val item = SearchDatabase.getInstance().getDocumentHistoryDao().getDocumentHistory(bookId, uId)
        // An existing book record keeps its old extraInfo; only the time and status are refreshed.
        if (item != null) {
            item.updateTime = System.currentTimeMillis()
            item.status = 1
            SearchDatabase.getInstance().getDocumentHistoryDao().update(item)
        } else {
            SearchDatabase.getInstance().getDocumentHistoryDao().insert(
                DocumentHistoryEntity(
                    bookId = bookId,
                    extraInfo = extraInfo
                )
            )
        }
    }

    /**
     * 保存搜索记录，拍照 or 搜索
     */
    suspend fun saveHistory(queryText: String, extraInfo: JSONObject?) {
        val uId = Services.getAccountService()?.userId ?: ""
        // The text is trimmed for both lookup and insert, so "abc " and "abc" share one row.
        val item = SearchDatabase.getInstance().getSearchHistoryDao().getSearchHistory(queryText.trim(), uId)
        val extraJson = extraInfo?.let {
            JsonUtils.toJsonString(it)
        }
        if (item != null) {
            item.updateTime = System.currentTimeMillis()
            item.status = 1

            // A null extraInfo leaves the stored value untouched on update, while a new row gets
            // "{}".
            if (extraJson != null) {
                item.extraInfo = extraJson
            }

            SearchDatabase.getInstance().getSearchHistoryDao().update(item)
        } else {
            SearchDatabase.getInstance().getSearchHistoryDao().insert(
                SearchHistoryEntity(
                    queryText = queryText.trim(),
                    extraInfo = extraJson ?: "{}"
                )
            )
        }
        // Trimming runs after every save, so history is cut back to 100 rows whenever it reaches
        // 150.
        HistoryFileUtil.trimHistory(uId)
    }

    /**
     * With a null activity no dialog is built and neither callback runs.
     */
    fun showClearCacheDialog(
        activity: Activity?,
        content: String = getStringRes(com.dalralor.entrance.R.string.entrance_profile_collect_delete_dialog_tc),
        onOk: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ) {
        // If the dialog is dismissed after Confirm, this flag is false and onCancel is skipped.
        // After Cancel, isOk is true, so onCancel is not invoked a second time. Any other
        // dismissal leaves both flags at their start values, so onCancel fires from the dismiss
        // listener.
        var isCanceledOnTouchOutside = true
        var isOk = false
        val dialog = activity?.let { ImitateIOSDialog(it) }
        dialog?.apply {
            dialog.setContent(content)
            dialog.setConfirmButton(
                getStringRes(com.dalralor.platform.R.string.dialog_clean_cache_label_ok), View.OnClickListener {
                    isCanceledOnTouchOutside = false
                    onOk?.invoke()
                })
            dialog.setCancelButton(
                getStringRes(com.dalralor.platform.R.string.dialog_clean_cache_cancel),
                View.OnClickListener {
                    isCanceledOnTouchOutside = true
                    isOk = true
                    onCancel?.invoke()
                })
            dialog.setCancelTextColor(getColorRes(com.dalralor.entrance.R.color.bl700))
            dialog.setConfirmTextColor(getColorRes(com.dalralor.entrance.R.color.bl800))
            dialog.updateViews()
            dialog.setOnDismissListener {
                if (isCanceledOnTouchOutside && !isOk) {
                    onCancel?.invoke()
                }
            }
            dialog.show()
        }
    }

    /**
     * The keys are fixed strings, and two of them differ from the field names: "cover" holds
     * coverUrl and "providerDate" holds provideDate.
     */
    fun toJson(item: DocumentBookEntity): String {
        return JsonUtils.toJsonString(item.run {
            hashMapOf(
                "type" to type,
                "title" to title,
                "publisher" to publisher,
                "subject" to subject,
                "category" to category,
                "cover" to coverUrl,
                "schema" to schema,
                "provider" to provider,
                "providerDate" to provideDate
            )
        })
    }

}
