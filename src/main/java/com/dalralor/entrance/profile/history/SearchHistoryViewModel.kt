/*
 * Loads the current user's answer records and document search records from SearchDatabase and
 * groups each set by calendar day. The results are published through historyItems and searchItems
 * as flat lists that mix day-header entities with row entities. The load functions are suspend and
 * publish with postValue, so they can run off the main thread, and each count is set before
 * grouping. The class also serves as the row action listener and turns row taps into choose
 * events.
 */
package com.dalralor.entrance.profile.history

import androidx.lifecycle.MutableLiveData
import com.dalralor.entrance.database.DocumentHistoryEntity
import com.dalralor.entrance.database.SearchDatabase
import com.dalralor.entrance.database.SearchHistoryEntity
import com.dalralor.entrance.document.search.SearchItemActionListener
import com.dalralor.entrance.document.search.toBookEntity
import com.dalralor.entrance.document.search.toQuestionEntity
import com.dalralor.entrance.profile.history.entity.DocumentBookEntity
import com.dalralor.entrance.profile.history.entity.HistoryDateEntity
import com.dalralor.entrance.profile.history.entity.HistoryEntity
import com.dalralor.entrance.profile.history.entity.HistoryQuestionEntity
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.services.Services
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 搜索历史
 */
class SearchHistoryViewModel : BaseViewModel(), SearchItemActionListener {

    val historyItems = MutableLiveData<List<HistoryEntity>>()

    val searchItems = MutableLiveData<List<HistoryEntity>>()

    val selectedEvent = MutableLiveData<BookChooseEntity>()
    val changeEvent = MutableLiveData<QuestionChooseEntity>()

    var historyCount: Int = 0
    var searchCount: Int = 0


    /**
     * The yyyy-MM-dd string, in the default time zone, is the grouping key, so two records share a
     * group exactly when they fall on the same date.
     */
    private fun formatDate(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(time))
    }

    /**
     * 拉取答疑记录
     */
    suspend fun loadHistory() {
        // If there is no account service or no user id, an empty uid is still passed to the query.
        val uid = Services.getAccountService()?.userId ?: ""
        val dao = SearchDatabase.getInstance().getSearchHistoryDao()
        val historys = dao.getSearchHistoryListByUid(uid)
        // A null result counts as zero, and grouping then posts an empty list.
        historyCount = historys?.size ?: 0

        // 对查询到的数据进行分组，分组方式为按天
        groupHistory(historys)

    }

    /**
     * 拉取搜索记录
     */
    suspend fun loadSearchHistory() {
        val uid = Services.getAccountService()?.userId ?: ""
        val dao = SearchDatabase.getInstance().getDocumentHistoryDao()
        val historys = dao.getDocumentHistoryByUid(uid)
        searchCount = historys?.size ?: 0
        // 对查询到的数据进行分组，分组方式为按天
        groupSearchHistory(historys)
    }

    /**
     * 对查询到的数据进行分组，分组方式为按天
     */
    private fun groupHistory(historys: List<SearchHistoryEntity>?) {
        val groupHistoryList = mutableListOf<HistoryEntity>()
        // mutableMapOf keeps insertion order, so days appear in the order of their first record in
        // the query result, and records keep their query order within each day.
        val historyByDate = mutableMapOf<String, MutableList<SearchHistoryEntity>>()

        historys?.forEach {
            val date = formatDate(it.updateTime)
            if (!historyByDate.containsKey(date)) {
                historyByDate[date] = mutableListOf()
            }
            val entities = historyByDate[date]
            entities?.add(it)

        }

        historyByDate.forEach {
            val formatDate = it.key
            groupHistoryList.add(HistoryDateEntity(formatDate))
            val subList = it.value
            // showSeparation is false only for the last row of each day. For example, a day with 3
            // records gives true, true, false.
            subList.forEachIndexed { index, searchHistoryEntity ->
                groupHistoryList.add(
                    searchHistoryEntity.toQuestionEntity(
                        showSeparation = index != subList.size - 1
                    )
                )
            }
        }
        historyItems.postValue(groupHistoryList)
    }

    /**
     * 对查询到的数据进行分组，分组方式为按天
     */
    private fun groupSearchHistory(searchs: List<DocumentHistoryEntity>?) {
        val groupHistoryList = mutableListOf<HistoryEntity>()
        val historyByDate = mutableMapOf<String, MutableList<DocumentHistoryEntity>>()

        searchs?.forEach {
            val date = formatDate(it.updateTime)
            if (!historyByDate.containsKey(date)) {
                historyByDate[date] = mutableListOf()
            }
            val entities = historyByDate[date]
            entities?.add(it)

        }

        historyByDate.forEach {
            val formatDate = it.key
            // Search-record day headers are built with showBottomPadding = true. Answer-record headers
            // are not.
            groupHistoryList.add(HistoryDateEntity(formatDate, showBottomPadding = true))
            val subList = it.value
            // Book rows get no separation flag, unlike question rows.
            subList.forEach { searchHistoryEntity ->
                groupHistoryList.add(
                    searchHistoryEntity.toBookEntity()
                )
            }
        }
        searchItems.postValue(groupHistoryList)
    }

    /**
     * Book choices use setValue, so this must run on the main thread and observers see the event
     * at once. Question choices go through postValue and arrive later. Any other entity type is
     * ignored.
     */
    override fun onItemAction(item: HistoryEntity, position: Int, choose: Boolean) {
        item ?: return
        if (item is DocumentBookEntity) {
            selectedEvent.setValue(BookChooseEntity(item, position, choose))
        } else if (item is HistoryQuestionEntity) {
            changeEvent.postValue(QuestionChooseEntity(item, position, choose))
        }
    }

}
