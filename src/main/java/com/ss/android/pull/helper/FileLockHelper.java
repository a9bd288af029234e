/*
 * Decides once per process whether this process can hold an exclusive lock on a fixed file in the
 * app's files directory, so that only the process holding it counts as the first one. tryLock
 * makes sure the file exists, then hands it to isFirstProcess, which opens it and calls tryLock on
 * its channel. The answer is cached in the singleton, so later calls return it without touching
 * the file. The RandomAccessFile and FileLock stay in fields, and the lock lasts until that
 * channel closes or the process ends.
 */
package com.ss.android.pull.helper;

import android.content.Context;

import com.bytedance.push.utils.LynxMediaRegistry;
import com.ss.android.message.util.ToolUtils;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class FileLockHelper {
    /**
     * A fixed name, so every process of the app competes for the same file.
     */
    private final String mFileName = "pull_process.lock";
    private FileLock lock;
    private RandomAccessFile randomAccessFile;

    private static final String TAG = "FileLockHelper";

    /**
     * Volatile so the unsynchronized first check in getInstance sees a fully built instance.
     */
    private static volatile FileLockHelper instance;

    private FileLockHelper() {

    }

    public static FileLockHelper getInstance() {
        if (instance == null) {
            synchronized (FileLockHelper.class) {
                if (instance == null) {
                    instance = new FileLockHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Returns true only when a lock is held and valid, either just acquired or kept in the field
     * from earlier; a missing file, a null from tryLock (held elsewhere) or any exception gives
     * false.
     */
    private boolean isFirstProcess(File lockFile) {
        if (!lockFile.exists()) {
            return false;
        }
        try {
            randomAccessFile = new RandomAccessFile(lockFile, "rwd");
            FileChannel fileChannel = randomAccessFile.getChannel();
            FileLock fileLock = fileChannel.tryLock();

            if (fileLock != null) {
                lock = fileLock;
            }

            // Checks the field rather than fileLock, so a lock kept from an earlier call still
            // counts.
            if (lock != null && lock.isValid()) {
                return true;
            }

        } catch (Throwable ex) {
            if (ex instanceof IOException) {
                String errorMsg = ex.getMessage();
                if (errorMsg != null && errorMsg.contains("fcntl failed: EAGAIN")) {
                    // the lock is held by another process
                }
            }
        }

        return false;
    }

    /**
     * Per-instance cache: after the first tryLock, every call returns sIsFirst unchanged.
     */
    private boolean sHasCheckIsFirst = false;
    private boolean sIsFirst = false;

    public boolean tryLock(Context mContext) {
        try {
            if (sHasCheckIsFirst) {
                return sIsFirst;
            }

            // Set before the work, so a failed first check is also cached and later calls return
            // false without retrying.
            sHasCheckIsFirst = true;

            File lockFile = new File(mContext.getFilesDir(), mFileName);
            // A directory at this path would stop the file from being created; File.delete only
            // removes it if it is empty.
            if (lockFile.isDirectory()) {
                lockFile.delete();
            }
            if (!lockFile.exists()) {
                lockFile.createNewFile();
            }

            sIsFirst = isFirstProcess(lockFile);
            if (LynxMediaRegistry.isDebug()) {
                LynxMediaRegistry.debug(TAG, "isFirstLockFile: sIsFirst = " + sIsFirst + "  process = " + ToolUtils.getCurProcessName(mContext)+lockFile.getPath());
            }

            return sIsFirst;

        } catch (Throwable t) {
            sIsFirst = false;
            return sIsFirst;
        }

    }


}
