/*
 * Shows the image-input row of the search results. bind keeps the ImageInputEntity and loads its
 * trimImagePath into ocrImageView. Both buttons act through the SearchResultViewModel, which is
 * located from itemView at click time. Reselect calls retryPictureTrim. Edit resubmits the stored
 * entity through onSearchInputSubmit. Because ocrData is read only when edit is tapped, that
 * button does nothing until the first bind.
 */
package com.dalralor.entrance.searchresult.viewholders

import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.SearchResultViewModel
import com.dalralor.entrance.searchresult.entities.ImageInputEntity
import com.dalralor.entrance.searchresult.entities.ResultEntity
import com.dalralor.foundation.utils.ViewModelUtils
import com.dalralor.imageloader.ImageLoadView
import com.dalralor.imageloader.ImageLoader
import com.dalralor.imageloader.ImageRequest
import com.dalralor.imageloader.ImageRequestBuilder

class SearchOCRInputViewHolder(parent: ViewGroup): AbsSearchViewHolder(parent, R.layout.entrance_search_ocr_input_item) {

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    private val ocrImageView = itemView.findViewById<ImageLoadView>(R.id.ocrIv)

    private val reselectTextView = itemView.findViewById<TextView>(R.id.reselectTv)

    private val editTextView = itemView.findViewById<TextView>(R.id.editTv)

    /**
     * The last bound entity; it is written only by bind and read only by the edit button.
     */
    private var ocrData: ImageInputEntity? = null

    init {
        reselectTextView?.setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, SearchOCRInputViewHolder.changeQuickRedirect, false, 1299).isSupported) return@setOnClickListener

            ViewModelUtils.getViewModel(itemView, SearchResultViewModel::class.java)?.retryPictureTrim()
        }

        editTextView?.setOnClickListener {
            if (PatchProxy.proxy(arrayOf(it), this, SearchOCRInputViewHolder.changeQuickRedirect, false, 1300).isSupported) return@setOnClickListener

            // The let block skips submission while no entity has been bound.
            ocrData?.let {
                ViewModelUtils.getViewModel(itemView, SearchResultViewModel::class.java)?.onSearchInputSubmit(it)
            }
        }
    }

    override fun bind(data: ResultEntity, position: Int) {
        if (PatchProxy.proxy(arrayOf(data, position), this, SearchOCRInputViewHolder.changeQuickRedirect, false, 1301).isSupported) {
            return
        }

        // Non-image entities return early, so a recycled holder keeps its earlier data and image.
        if (data !is ImageInputEntity) return
        ocrData = data

        // Only the trimmed image path is loaded here; the text views are not changed by bind.
        ImageLoader.load(ImageRequest(ImageRequestBuilder(ocrImageView).path(data.trimImagePath)))
    }
}
