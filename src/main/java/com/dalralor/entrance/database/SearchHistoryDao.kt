/*
 * Room DAO for the search_history_record table. It reads a user's visible searches, looks up one
 * query, and changes status either for every user or for one user. Because Kotlin prefers a
 * candidate that needs no default arguments, updateStatus(query, status) calls the two-argument
 * overload across all users, and the userId version runs only when userId is passed explicitly.
 */
package com.dalralor.entrance.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.dalralor.platform.services.Services

@Dao
interface SearchHistoryDao {

    /**
     * 批量插入搜索记录
     * */
    @Insert
    fun insertAll(entityList:List<SearchHistoryEntity>?)

    /**
     * Returns only rows with status 1, newest first, capped at limit, which defaults to 100. Rows
     * with any other status stay stored but are not listed.
     */
    @Query(
        """     
     select * from search_history_record where userId=:userId and status=1
           order by updateTime DESC limit :limit    
         """
    )
    /**
     * The lookup by query and user uses limit 1, so of several device rows only one is returned.
     */
    fun getSearchHistoryListByUid(userId:String,limit:Int=100): List<SearchHistoryEntity>?

    @Query("SELECT * FROM search_history_record where `query`=:query and userId=:userId limit 1")
    fun getSearchHistory(query: String,userId:String): SearchHistoryEntity?

    /**
     *更新状态
     * */
    @Query("update search_history_record set status=:status where `query`=:query")
    fun updateStatus(query: String, status: Int)

    /**
     *更新状态
     * */
    @Query("update search_history_record set status=:status where `query`=:query and userId =:userId ")
    fun updateStatus(query: String,status: Int,userId:String =Services.getAccountService()?.userId ?: "")

    /**
     * With Room's default conflict strategy, inserting a row whose (query, userId, deviceId) key
     * already exists throws instead of replacing it.
     */
    @Insert
    fun insert(entity: SearchHistoryEntity?)

    /**
     * Matches the row by its primary key and writes all columns.
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    fun update(entity: SearchHistoryEntity?)

    @Delete
    fun delete(entity: SearchHistoryEntity?)
}
