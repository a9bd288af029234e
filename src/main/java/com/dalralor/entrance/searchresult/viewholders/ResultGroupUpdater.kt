package com.dalralor.entrance.searchresult.viewholders

/**
 * onFinished is meant to be called once the groups for searchText have been applied.
 */
interface ResultGroupUpdater {

    fun updateGroups(groups: Map<Int, List<Int>>, searchText: String, onFinished: () -> Unit)

}
