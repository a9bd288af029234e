/*
 * Describes one question search and parcels it field by field: its text, how it was entered, a
 * trace id, and an optional image, box list, chosen box, box index and OCR time. writeToParcel and
 * createSearchInfo must visit the fields in the same order: text, entry name, trace id, image Uri,
 * box count plus boxes, a 0/1 flag plus the optional box, index, then time. InputType maps each
 * entry source onto one of the SEARCH_TYPE codes.
 */
package com.dalralor.entrance.searchresult.entities

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect

data class SearchInfo(
    var searchText: String,
    var enterFrom: InputType,
    val traceId: String,

    val imageUri: Uri? = null,
    val boxList: List<BoxEntity> = listOf(),
    var box: BoxEntity? = null,
    val boxIndex: Int = 0,
    var ocrCostTime: Long = 0L
) : Parcelable {
    override fun describeContents() =
        0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(PatchProxy.proxy(arrayOf(parcel, flags), this, changeQuickRedirect, false, 3135).isSupported) {
          return
        }
        parcel.writeString(searchText)
        // The enum is stored by name, so renaming an InputType constant breaks reading parcels
        // written under the old name, because valueOf throws on an unknown name.
        parcel.writeString(enterFrom.name)
        parcel.writeString(traceId)
        parcel.writeParcelable(imageUri, flags)
        parcel.writeInt(boxList.size)
        boxList.forEach { it.writeToParcel(parcel, 0) }
        // A 1 or 0 flag goes before the box because otherwise the reader can't tell whether a
        // BoxEntity follows.
        if (box != null) {
            parcel.writeInt(1)
            box!!.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(boxIndex)
        parcel.writeLong(ocrCostTime)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null

        @JvmField
        val CREATOR: Parcelable.Creator<SearchInfo> = SearchInfoCreator()

        const val SEARCH_TYPE_OCR = 4
        const val SEARCH_TYPE_EDIT_TEXT = 3
        const val SEARCH_TYPE_OCR_PAGE = 5
    }

    class SearchInfoCreator : Parcelable.Creator<SearchInfo> {
        override fun createFromParcel(parcel: Parcel): SearchInfo =
            createSearchInfo(parcel)

        override fun newArray(size: Int): Array<SearchInfo?> =
            newSearchInfoArray(size)

        fun createSearchInfo(parcel: Parcel): SearchInfo {
            val proxy = PatchProxy.proxy(arrayOf(parcel), this, changeQuickRedirect, false, 3126)
            if (proxy.isSupported) {
                return (proxy.result as SearchInfo)
            }
            // These non-null assertions throw if the parcel holds a null string at these
            // positions.
            val searchText = parcel.readString()!!
            val enterFrom = InputType.valueOf(parcel.readString()!!)
            val traceId = parcel.readString()!!
            val imageUrl = parcel.readParcelable<Uri>(SearchInfo::class.java.classLoader)

            val boxListSize = parcel.readInt()
            val boxList = ArrayList<BoxEntity>(boxListSize).apply {
                repeat(boxListSize) {
                    add(BoxEntity.CREATOR.createFromParcel(parcel))
                }
            }

            var box: BoxEntity? = null
            // Any nonzero flag means a box was written, although writeToParcel only ever writes 1.
            if (parcel.readInt() != 0) {
                box = BoxEntity.CREATOR.createFromParcel(parcel)
            }

            val boxIndex = parcel.readInt()
            val ocrCostTime = parcel.readLong()

            return SearchInfo(
                searchText,
                enterFrom,
                traceId,
                imageUrl,
                boxList,
                box,
                boxIndex,
                ocrCostTime
            )
        }

        fun newSearchInfoArray(size: Int): Array<SearchInfo?> =
            arrayOfNulls(size)

        companion object {
            @JvmField
            var changeQuickRedirect: ChangeQuickRedirect? = null
        }
    }

    /**
     * 搜题的入口来源
     */
    enum class InputType(val type: Int) {
        /**
         * Text and history entries share code 3, and OCR and one-click entries share code 4, so
         * type alone can't tell those pairs apart.
         */
        TEXT_INPUT(SEARCH_TYPE_EDIT_TEXT),
        OCR_INPUT(SEARCH_TYPE_OCR),
        HISTORY_INPUT(SEARCH_TYPE_EDIT_TEXT),
        OCR_PAGE_INPUT(SEARCH_TYPE_OCR_PAGE),
        ONE_CLICK_INPUT(SEARCH_TYPE_OCR)
    }
}
