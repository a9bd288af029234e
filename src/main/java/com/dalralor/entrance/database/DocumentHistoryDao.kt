/*
 * Room DAO for the document_history_record table, which reads, inserts, updates and deletes
 * per-user document records. updateDocumentStatus defaults userId to the current account's id, or
 * to an empty string when there is no account service.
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
interface DocumentHistoryDao {

    @Query(
        """     
     SELECT * FROM document_history_record where userId=:userId
           order by updateTime DESC limit 100    
         """
    )
    /**
     * Returns the user's 100 most recently updated records, newest first.
     */
    fun getDocumentHistoryByUid(userId:String): List<DocumentHistoryEntity>?

    @Query("SELECT * FROM document_history_record where reference_book_id =:referenceId and userId=:userId")
    fun getDocumentHistory(referenceId:String,userId:String): DocumentHistoryEntity?

    @Insert
    fun insert(documentHistoryEntity: DocumentHistoryEntity)

    /**
     *更新识别状态
     * */
    @Query("update document_history_record set status=:status where reference_book_id=:bookId and userId =:userId ")
    fun updateDocumentStatus(bookId:String,status: Int,userId:String =Services.getAccountService()?.userId ?: "")

    /**
     * Delete and update match rows by the entity's primary key (reference_book_id, userId,
     * deviceId), so the key fields must match the stored row.
     */
    @Delete
    fun delete(documentHistoryEntity: DocumentHistoryEntity)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    @Transaction
    fun update(documentHistoryEntity: DocumentHistoryEntity)
}
