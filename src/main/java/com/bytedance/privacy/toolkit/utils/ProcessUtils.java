/*
 * Finds the current process name by reading its kernel command line, and uses it to decide whether
 * this is the app's main process. The name and a positive main-process answer are cached in static
 * fields.
 */
package com.bytedance.privacy.toolkit.utils;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.bytedance.crash.util.o;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ProcessUtils {

    private static String processName;

    private static boolean isMainProcessCached = false;

    private static String readCmdline() {
        String cmdline = null;
        BufferedReader cmdlineReader = null;
        try {
            InputStream processStream = new FileInputStream("/proc/" + Process.myPid() + "/cmdline");
            // ISO-8859-1 maps each byte to one char. The loop stops at the first NUL byte or at
            // end of file, so only the first NUL-separated field, the process name, is kept.
            cmdlineReader = new BufferedReader(new InputStreamReader(processStream, "iso-8859-1"));
            int cmdlineByte;
            StringBuilder processNameStringBuilder = new StringBuilder();
            while ((cmdlineByte = cmdlineReader.read()) > 0) {
                processNameStringBuilder.append((char) cmdlineByte);
            }
            cmdline = processNameStringBuilder.toString();
        } catch (Throwable throwable) {
            // unreadable cmdline: report no process name
        } finally {
            o.a(cmdlineReader);
        }
        return cmdline;
    }

    public static String getProcessName(Context context) {
        // Only a non-empty name is cached; a failed read leaves the field null, so the file is
        // read again next time while callers get "".
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }
        processName = readCmdline();
        return processName == null ? "" : processName;
    }


    public static boolean isMainProcess(Context context) {
        // Only a true answer is cached, so a false result is worked out again on each call.
        if (isMainProcessCached) {
            return true;
        }
        String processName = getProcessName(context);
        // A name with a colon, such as "com.example.app:push", marks a secondary process;
        // otherwise the name must equal the package name exactly.
        if (processName != null && processName.contains(":")) {
            isMainProcessCached = false;
        } else if (processName == null || !processName.equals(context.getPackageName())) {
            isMainProcessCached = false;
        } else {
            isMainProcessCached = true;
        }
        return isMainProcessCached;
    }
}
