/*
 * Stand-in for the agile logger's ALog (not served by any registry). Every line goes to
 * android.util.Log at its own level (verbose and debug only while debug output is on). Once init
 * has a config, every line is also appended to a log file in the config's directory: a new file
 * starts when the current one passes the config's per-file size or when forceLogSharding is
 * called, and the oldest files are deleted while the directory passes its size cap. getALogFiles
 * lists the files that hold lines written in a time range.
 */
package com.ss.android.agilelogger;

import android.util.Log;

import com.ss.android.agilelogger.utils.StackTraceUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class ALog {
    private static final String FILE_PREFIX = "alog_";
    private static final String FILE_SUFFIX = ".log";

    public static volatile ALogConfig sConfig;
    private static volatile boolean debug = true;
    private static volatile boolean initSuccess;
    private static volatile String packageClassName;

    private static Writer writer;
    private static File currentFile;

    private ALog() {
    }

    /** The class whose frames, like ALog's own, are skipped when a line names its caller. */
    public static void setsPackageClassName(String className) {
        packageClassName = className;
    }

    public static synchronized void init(ALogConfig config) {
        sConfig = config;
        File dir = new File(config.getLogDirPath());
        initSuccess = dir.isDirectory() || dir.mkdirs();
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void v(String tag, String msg) {
        write(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        write(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        write(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        write(Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable throwable) {
        write(Log.WARN, tag, msg, throwable);
    }

    public static void w(String tag, Throwable throwable) {
        write(Log.WARN, tag, null, throwable);
    }

    public static void e(String tag, String msg) {
        write(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        write(Log.ERROR, tag, msg, throwable);
    }

    public static void e(String tag, Throwable throwable) {
        write(Log.ERROR, tag, null, throwable);
    }

    public static synchronized void flush() {
        if (writer == null) {
            return;
        }
        try {
            writer.flush();
        } catch (IOException e) {
            Log.w("ALog", "flush failed", e);
        }
    }

    /** Closes the current file, so the next line starts a new one. */
    public static synchronized void forceLogSharding() {
        closeCurrentFile();
    }

    /**
     * The log files that hold lines written between startTime and endTime (seconds since the
     * epoch), oldest first.
     */
    public static synchronized List<String> getALogFiles(long startTime, long endTime) {
        List<String> result = new ArrayList<>();
        for (File file : listLogFiles()) {
            long firstLine = fileStartMillis(file) / 1000;
            long lastLine = file.lastModified() / 1000;
            if (firstLine <= endTime && lastLine >= startTime) {
                result.add(file.getAbsolutePath());
            }
        }
        return result;
    }

    private static void write(int level, String tag, String msg, Throwable throwable) {
        String text = msg == null ? "" : msg;
        if (throwable != null) {
            text = text.isEmpty() ? StackTraceUtils.getStackTraceString(throwable)
                    : text + '\n' + StackTraceUtils.getStackTraceString(throwable);
        }
        if (debug || level > Log.DEBUG) {
            Log.println(level, tag, text);
        }
        if (initSuccess) {
            appendToFile(level, tag, text);
        }
    }

    private static synchronized void appendToFile(int level, String tag, String text) {
        ALogConfig config = sConfig;
        try {
            if (writer == null) {
                currentFile = new File(config.getLogDirPath(), FILE_PREFIX + System.currentTimeMillis() + FILE_SUFFIX);
                writer = new FileWriter(currentFile, true);
                trimDirectory(config);
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            writer.write(time + ' ' + "VDIWE".charAt(Math.max(0, Math.min(4, level - Log.VERBOSE))) + '/' + tag
                    + ' ' + caller() + ": " + text + '\n');
            writer.flush();
            if (currentFile.length() >= config.getPerSize()) {
                closeCurrentFile();
            }
        } catch (IOException e) {
            Log.w("ALog", "write to log file failed", e);
            closeCurrentFile();
        }
    }

    /** The first stack frame outside ALog and the class named by setsPackageClassName. */
    private static String caller() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (!className.equals(ALog.class.getName()) && !className.equals(a.class.getName())
                    && !className.equals(packageClassName)) {
                return element.getClassName() + '.' + element.getMethodName() + '(' + element.getFileName() + ':'
                        + element.getLineNumber() + ')';
            }
        }
        return "";
    }

    private static void closeCurrentFile() {
        if (writer == null) {
            return;
        }
        try {
            writer.close();
        } catch (IOException e) {
            Log.w("ALog", "close failed", e);
        }
        writer = null;
        currentFile = null;
    }

    /** Deletes the oldest files other than the current one while the directory passes its cap. */
    private static void trimDirectory(ALogConfig config) {
        List<File> files = listLogFiles();
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        for (File file : files) {
            if (total <= config.getMaxDirSize()) {
                break;
            }
            if (!file.equals(currentFile)) {
                total -= file.length();
                file.delete();
            }
        }
    }

    private static List<File> listLogFiles() {
        ALogConfig config = sConfig;
        File[] files = config == null ? null
                : new File(config.getLogDirPath()).listFiles((dir, name) -> name.startsWith(FILE_PREFIX) && name.endsWith(FILE_SUFFIX));
        if (files == null) {
            return new ArrayList<>();
        }
        List<File> list = new ArrayList<>(Arrays.asList(files));
        list.sort(Comparator.comparingLong(ALog::fileStartMillis));
        return list;
    }

    private static long fileStartMillis(File file) {
        String name = file.getName();
        return Long.parseLong(name.substring(FILE_PREFIX.length(), name.length() - FILE_SUFFIX.length()));
    }
}
