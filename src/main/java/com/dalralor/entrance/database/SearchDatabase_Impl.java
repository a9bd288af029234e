/*
 * Implements SearchDatabase on Room. createOpenHelper wires an open-helper delegate that creates,
 * drops and validates the two tables and relays create, open and destructive-migration events to
 * each callback in mCallbacks. onOpen stores the live database in mDatabase and starts the
 * invalidation tracker built by createInvalidationTracker, which watches the same two tables. The
 * DAO getters each build one shared instance on first call, and clearAllTables empties both tables
 * in a transaction before compacting the file. Each method consults PatchProxy.proxy first and
 * returns its result when that isSupported.
 */
package com.dalralor.entrance.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Room database for search and document history. Search history is keyed by its text column;
 * document history by book, user and device, as DocumentHistoryEntity declares.
 */
public final class SearchDatabase_Impl extends SearchDatabase {
    /**
     * Never assigned in this file; passed to every PatchProxy.proxy call of the outer class, while
     * the open-helper delegate has its own field.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null until the first getDocumentHistoryDao call; volatile so a thread that reads it outside
     * the lock sees a fully built DAO.
     */
    private volatile DocumentHistoryDao _documentHistoryDao;
    /**
     * Same lazy, volatile pattern as above, filled by getSearchHistoryDao.
     */
    private volatile SearchHistoryDao _searchHistoryDao;

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        if (!PatchProxy.proxy(new Object[0], this, patchRedirect, false, 952).isSupported) {
            // Room's assertNotMainThread throws when called on the main thread unless main-thread
            // queries were allowed when the database was built.
            super.assertNotMainThread();
            SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
            try {
                // Both deletes share one transaction: if either throws, setTransactionSuccessful
                // is skipped and endTransaction rolls both back.
                super.beginTransaction();
                writableDatabase.execSQL("DELETE FROM `search_history`");
                writableDatabase.execSQL("DELETE FROM `document_history`");
                super.setTransactionSuccessful();
            } finally {
                // The finally block runs on success and failure alike. When the file uses
                // write-ahead logging, the FULL checkpoint moves log content into the main file,
                // and its cursor is closed at once. VACUUM runs only outside any transaction
                // because SQLite refuses it inside one, so a call made within an outer transaction
                // leaves the file uncompacted.
                super.endTransaction();
                writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
                if (!writableDatabase.inTransaction()) {
                    writableDatabase.execSQL("VACUUM");
                }
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 950);
        if (proxy.isSupported) {
            return (InvalidationTracker) proxy.result;
        }
        // Empty maps mean no shadow tables and no views; observers are notified only for the two
        // named tables.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "search_history", "document_history");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // With index 951 supported, the patched helper is returned and no delegate is built;
        // otherwise the file takes the configuration's name, and a null name gives an in-memory
        // database.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{databaseConfiguration}, this, patchRedirect, false, 951);
        // The 1 passed to Delegate is the schema version. The two hashes identify the schema; the
        // first must match the value written into room_master_table below. A file whose stored
        // hash matches opens without validation, so one written before a table change keeps its tables.
        return proxy.isSupported ? (SupportSQLiteOpenHelper) proxy.result : databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            public static ChangeQuickRedirect patchRedirect;

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (!PatchProxy.proxy(new Object[]{supportSQLiteDatabase}, this, patchRedirect, false, 947).isSupported) {
                    // IF NOT EXISTS makes rerunning harmless. Only queryText keys search_history,
                    // so one query text can hold just one row whatever its userId and deviceId.
                    supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `search_history` (`queryText` TEXT NOT NULL, `extraInfo` TEXT NOT NULL, `status` INTEGER NOT NULL, `userId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`queryText`))");
                    supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `document_history` (`bookId` TEXT NOT NULL, `extraInfo` TEXT NOT NULL, `status` INTEGER NOT NULL, `userId` TEXT NOT NULL, `deviceId` TEXT NOT NULL, `updateTime` INTEGER NOT NULL, `createTime` INTEGER NOT NULL, PRIMARY KEY(`bookId`, `userId`, `deviceId`))");
                    supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                    // Row id 42 holds the schema hash; INSERT OR REPLACE overwrites it instead of
                    // failing when the row already exists.
                    supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6e1b8f1304056896dac0ff4057e9253')");
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (!PatchProxy.proxy(new Object[]{supportSQLiteDatabase}, this, patchRedirect, false, 946).isSupported) {
                    // Tables are dropped first, so every callback's onDestructiveMigration sees
                    // the database without them; a null mCallbacks skips the loop.
                    supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `search_history`");
                    supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `document_history`");
                    if (SearchDatabase_Impl.this.mCallbacks != null) {
                        int size = SearchDatabase_Impl.this.mCallbacks.size();
                        for (int i = 0; i < size; i++) {
                            ((RoomDatabase.Callback) SearchDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                        }
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Only relays the event; the tables themselves come from createAllTables.
                if (!PatchProxy.proxy(new Object[]{supportSQLiteDatabase}, this, patchRedirect, false, 945).isSupported && SearchDatabase_Impl.this.mCallbacks != null) {
                    int size = SearchDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) SearchDatabase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (!PatchProxy.proxy(new Object[]{supportSQLiteDatabase}, this, patchRedirect, false, 944).isSupported) {
                    // mDatabase is set before the tracker starts and before any callback's onOpen
                    // runs, so both find the open database in place.
                    SearchDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                    SearchDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                    if (SearchDatabase_Impl.this.mCallbacks != null) {
                        int size = SearchDatabase_Impl.this.mCallbacks.size();
                        for (int i = 0; i < size; i++) {
                            ((RoomDatabase.Callback) SearchDatabase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                        }
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (!PatchProxy.proxy(new Object[]{supportSQLiteDatabase}, this, patchRedirect, false, 948).isSupported) {
                    // Removes FTS sync triggers so migration steps run without them.
                    DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
                }
            }

            // Left empty, so no work follows a migration.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{supportSQLiteDatabase}, this, patchRedirect, false, 949);
                if (proxy.isSupported) {
                    return (RoomOpenHelper.ValidationResult) proxy.result;
                }
                HashMap hashMap = new HashMap(7);
                // Column arguments are name, SQL type, NOT NULL, primary-key position, default and
                // origin; position 1 makes queryText the sole key, while 0 marks columns outside
                // the key.
                hashMap.put("queryText", new TableInfo.Column("queryText", "TEXT", true, 1, null, 1));
                hashMap.put("extraInfo", new TableInfo.Column("extraInfo", "TEXT", true, 0, null, 1));
                hashMap.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                hashMap.put("userId", new TableInfo.Column("userId", "TEXT", true, 0, null, 1));
                hashMap.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 0, null, 1));
                hashMap.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                hashMap.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                // The empty sets say the table has no foreign keys and no indices; TableInfo.read
                // loads what the file really has and equals compares the two.
                TableInfo tableInfo = new TableInfo("search_history", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "search_history");
                // Example: if status were stored as TEXT, the read column would differ and this
                // returns false with both descriptions, so opening fails with that message.
                // document_history is then never checked.
                if (!tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(false, "search_history(com.dalralor.entrance.database.SearchHistoryEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
                }
                HashMap hashMap2 = new HashMap(7);
                // bookId, userId and deviceId form the primary key of document_history, at positions 1 to 3.
                hashMap2.put("bookId", new TableInfo.Column("bookId", "TEXT", true, 1, null, 1));
                hashMap2.put("extraInfo", new TableInfo.Column("extraInfo", "TEXT", true, 0, null, 1));
                hashMap2.put("status", new TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                hashMap2.put("userId", new TableInfo.Column("userId", "TEXT", true, 2, null, 1));
                hashMap2.put("deviceId", new TableInfo.Column("deviceId", "TEXT", true, 3, null, 1));
                hashMap2.put("updateTime", new TableInfo.Column("updateTime", "INTEGER", true, 0, null, 1));
                hashMap2.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, 1));
                TableInfo tableInfo2 = new TableInfo("document_history", hashMap2, new HashSet(0), new HashSet(0));
                TableInfo read2 = TableInfo.read(supportSQLiteDatabase, "document_history");
                if (!tableInfo2.equals(read2)) {
                    return new RoomOpenHelper.ValidationResult(false, "document_history(com.dalralor.entrance.database.DocumentHistoryEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
                // Reached only when both tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "a6e1b8f1304056896dac0ff4057e9253", "aba9f7cafe35baeb259132c8afe517ee")).build());
    }

    @Override // com.dalralor.entrance.database.SearchDatabase
    public DocumentHistoryDao getDocumentHistoryDao() {
        DocumentHistoryDao documentHistoryDao;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 956);
        if (proxy.isSupported) {
            return (DocumentHistoryDao) proxy.result;
        }
        // Fast path without locking once the DAO exists.
        if (this._documentHistoryDao != null) {
            return this._documentHistoryDao;
        }
        synchronized (this) {
            // Checked again under the lock. If two threads both saw null above, the second finds
            // the first one's DAO here, so this database makes only one instance.
            if (this._documentHistoryDao == null) {
                this._documentHistoryDao = new DocumentHistoryDaoImpl(this);
            }
            // Read into a local inside the lock so the value returned is the one this block saw.
            documentHistoryDao = this._documentHistoryDao;
        }
        return documentHistoryDao;
    }

    @Override // com.dalralor.entrance.database.SearchDatabase
    public SearchHistoryDao getSearchHistoryDao() {
        SearchHistoryDao searchHistoryDao;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 953);
        if (proxy.isSupported) {
            return (SearchHistoryDao) proxy.result;
        }
        if (this._searchHistoryDao != null) {
            return this._searchHistoryDao;
        }
        synchronized (this) {
            // Same double-checked creation as getDocumentHistoryDao.
            if (this._searchHistoryDao == null) {
                this._searchHistoryDao = new SearchHistoryDaoImpl(this);
            }
            searchHistoryDao = this._searchHistoryDao;
        }
        return searchHistoryDao;
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 954);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        HashMap hashMap = new HashMap();
        // Keys are the DAO interfaces; values are the class lists reported by each
        // implementation's static method, whose names differ between the two.
        hashMap.put(SearchHistoryDao.class, SearchHistoryDaoImpl.getClasses());
        hashMap.put(DocumentHistoryDao.class, DocumentHistoryDaoImpl.getRequiredConverters());
        return hashMap;
    }
}
