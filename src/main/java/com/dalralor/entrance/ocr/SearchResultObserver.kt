/*
 * Turns each result-type check into a result page: a failed check only shows errorMsg, and a
 * successful one opens the AI page or the single-question page with the SearchInfo that
 * SearchInfoObserver last placed in the shared reference.
 */
package com.dalralor.entrance.ocr

import androidx.lifecycle.Observer
import com.dalralor.entrance.searchresult.entities.SearchInfo
import com.dalralor.foundation.utils.ToastUtils2
import kotlin.jvm.internal.Ref

/**
 * 搜索结果观察者
 *
 * 处理搜索结果的显示和错误处理
 */
class SearchResultObserver(
    private val ref: Ref.ObjectRef<SearchInfo>,
    private val fragment: OCRFragment
) : Observer<OCRViewModel.ResultTypeCheckData> {
    
    override fun onChanged(resultTypeCheckData: OCRViewModel.ResultTypeCheckData) {
        if (!resultTypeCheckData.checkSuccess) {
            ToastUtils2.show(resultTypeCheckData.errorMsg)
            return
        }
        
        if (resultTypeCheckData.isAiResult) {
            OCRFragment.dispatchAiResult(
                fragment,
                ref.element,
                resultTypeCheckData.searchResp!!,
                resultTypeCheckData.ocrText
            )
        } else {
            OCRFragment.dispatchSearchResult(
                fragment,
                ref.element,
                resultTypeCheckData.searchResp!!
            )
        }
    }
}
