/*
 * Handles OCR recognition output by recording the recognized SearchInfo in the shared reference
 * and then starting the search for it.
 */
package com.dalralor.entrance.ocr

import androidx.lifecycle.Observer
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.foundation.utils.ToastUtils2
import kotlin.jvm.internal.Ref

/**
 * 识别结果观察者：识别失败时提示，成功时记下搜索信息并发起搜索。
 */
class SearchInfoObserver(
    private val ref: Ref.ObjectRef<SearchInfo>,
    private val fragment: OCRFragment,
) : Observer<SearchInfo?> {

    override fun onChanged(searchInfo: SearchInfo?) {
        OCRFragment.getCropPanel(fragment)?.switchToLoadingState()
        if (searchInfo == null) {
            ToastUtils2.show(R.string.entrance_ocr_failed)
            return
        }
        // Stored before searchByInfo so that SearchResultObserver, which reads the same reference,
        // can pair the later search response with this info.
        ref.element = searchInfo
        fragment.viewModel.searchByInfo(searchInfo)
    }
}
