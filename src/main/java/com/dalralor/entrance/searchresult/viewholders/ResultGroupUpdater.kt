package com.dalralor.entrance.searchresult.viewholders

/**
 * onFinished is meant to be called once the groups have been applied.
 */
interface ResultGroupUpdater {

    fun updateGroups(groups: Map<Int, List<Int>>, feedRank: String, onFinished: () -> Unit)

}
