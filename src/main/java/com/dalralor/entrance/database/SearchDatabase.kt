/*
 * Room database holding the search-history and document-history tables in one file. getInstance
 * returns a process-wide instance built lazily on first use: the synchronized lazy block calls
 * createDatabase, which calls buildDatabase, which opens the database with the application
 * context. Each of these steps first calls PatchProxy, and a supported result is used in place of
 * the normal one.
 */
package com.dalralor.entrance.database

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.foundation.utils.ContextUtils

/**
 * Version 1 lists both entities. A change to either entity's columns affects this schema.
 */
@Database(
    entities = [
        SearchHistoryEntity::class,
        DocumentHistoryEntity::class
    ],
    version = 1  //数据库版本号
)
abstract class SearchDatabase : RoomDatabase() {
    companion object {

        /**
         * SYNCHRONIZED mode runs the initializer at most once, even with concurrent first calls.
         * Later calls reuse that result, including a proxied one.
         */
        private val instance: Lazy<SearchDatabase> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {

            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 940)
            if (result.isSupported) {
                return@lazy result.result as SearchDatabase
            }

            createDatabase()
        }

        /**
         * Callers get their DAOs through this instance, as in
         * getInstance().getDocumentHistoryDao().
         */
        fun getInstance(): SearchDatabase {

            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 941)
            if (result.isSupported) {
                return result.result as SearchDatabase
            }

            return instance.value
        }

        private fun createDatabase() : SearchDatabase {

            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 943)
            if (result.isSupported) {
                return result.result as SearchDatabase
            }

            return buildDatabase()
        }

        /**
         * Uses the application context rather than a caller's context, so the instance is not tied
         * to any one Activity.
         */
        private fun buildDatabase() : SearchDatabase {

            val result = PatchProxy.proxy(arrayOf(), this, changeQuickRedirect, false, 942)
            if (result.isSupported) {
                return result.result as SearchDatabase
            }

            return Room.databaseBuilder(
                 ContextUtils.getAppContext(),
                SearchDatabase::class.java,
                "xxy_history_record.db"
            ).build()
        }

        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    abstract fun getSearchHistoryDao():SearchHistoryDao

    abstract fun getDocumentHistoryDao():DocumentHistoryDao

}
