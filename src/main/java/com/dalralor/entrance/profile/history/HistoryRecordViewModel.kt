/*
 * Holds the state of the answer record page as LiveData that the screen observes: item selection
 * and expansion, edit mode, counts, the delete button and messages. Most setters use postValue, so
 * they can be called from any thread and the update reaches observers later on the main thread.
 * The item selection and expansion setters assign value directly, so they must run on the main
 * thread and notify observers at once. parseExtJson reads where the page was entered from and logs
 * the page-enter event.
 */
package com.dalralor.entrance.profile.history

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.platform.base.arch.BaseViewModel

/**
 * 答疑记录页面数据
 */
class HistoryRecordViewModel : BaseViewModel() {
    private var enterFrom = ""

    val itemSelected = MutableLiveData<Pair<Int, Boolean>>()    // 条目选中
    val itemExpanded = MutableLiveData<Pair<Int, Boolean>>()    // 条目展开
    val selectedCount = MutableLiveData<Int>()  // 选中的条目数量
    val editMode = MutableLiveData<Boolean>()   // 编辑模式
    val allSelected = MutableLiveData<Boolean>()    // 全选状态
    val deleteEnabled = MutableLiveData<Boolean>()  // 删除条目可用
    val totalCount = MutableLiveData<Int>()  // 条目总数
    val toastMessage = MutableLiveData<String>()  // toast消息
    val dialogMessage = MutableLiveData<String>()  // 弹窗消息

    var position = 0

    fun setToastMessage(tips: String = "") {
        toastMessage.postValue(tips)
    }

    fun setDialogMessage(tips: String = "") {
        dialogMessage.postValue(tips)
    }

    fun setTotalCount(count: Int) {
        totalCount.postValue(count)
    }

    fun setSelectedCount(count: Int) {
        selectedCount.postValue(count)
    }

    fun setDeleteEnabled(enabled: Boolean) {
        deleteEnabled.postValue(enabled)
    }

    override fun parseExtJson(arguments: Bundle?) {
        // With no arguments or no entry for the key, enterFrom stays empty and the event reports
        // "my_profile" as the source.
        enterFrom = arguments?.getString("key_enter_from_text_search_page", "") ?: ""
        EntranceLogUtils.logEnterPageEvent("my_history", enterFrom.ifEmpty { "my_profile" }, "click_button", "history")
    }

    fun getEnterFrom() = enterFrom

    fun setEditMode(enabled: Boolean) {
        editMode.postValue(enabled)
    }

    fun setAllSelected(selected: Boolean) {
        allSelected.postValue(selected)
    }

    fun setItemSelected(index: Int, selected: Boolean) {
        itemSelected.value = Pair(index, selected)
    }

    fun setItemExpanded(index: Int, expanded: Boolean) {
        itemExpanded.value = Pair(index, expanded)
    }
}
