/*
 * Lists the current process's threads through the Linux /proc filesystem and logs their names.
 * listThreadIds turns the entries of /proc/<pid>/task into numeric thread ids. collectThreadNames
 * reads the first line of each thread's comm file into the caller's list, then logs the whole
 * list.
 */
package com.bytedance.platform.godzilla.debug;

import com.bytedance.platform.godzilla.common.Logger;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

public final class PthreadUtil {

    private static List listThreadIds() {
        List threadIds = null;
        int pid = android.os.Process.myPid();
        Logger.debug("PthreadUtil", "get curProcess pid:" + pid);
        threadIds = new ArrayList();
        String pidPath = "/proc/" + pid + "/task";
        File pidPathHandle = new File(pidPath);
        File[] array = pidPathHandle.listFiles();
        for (int i = 0; i < array.length; i++) {
            File tempFile = array[i];
            String tid = tempFile.getName();
            // Skips dot entries; any other non-numeric name would make Integer.parseInt throw
            // NumberFormatException.
            if (".".equals(tid) || "..".equals(tid)) {
                continue;
            }
            threadIds.add(Integer.parseInt(tid));
        }
        return threadIds;
    }

    public static boolean collectThreadNames(List<String> threadNameList) {
        List threadIds = listThreadIds();
        // Returns false without touching the caller's list when no thread id was found.
        if (threadIds == null || threadIds.size() <= 0) {
            return false;
        }

        for (int i = 0; i < threadIds.size(); i++) {
            // Thread ids are addressable directly under /proc, so tid 1234 reads /proc/1234/comm.
            String threadPath = "/proc/" + threadIds.get(i) + "/comm";
            Logger.info("PthreadUtil", "tid path is:" + threadPath);
            RandomAccessFile readFile = null;
            String threadName = "";
            try {
                readFile = new RandomAccessFile(threadPath, "r");
                threadName = readFile.readLine();
                if (threadName != null) {
                    threadNameList.add(threadName);
                } else {
                    Logger.error("PthreadUtil", " error readFile is:" + readFile
                            + ", threadName:" + threadName);
                }
            } catch (IOException e) {
                // A read failure skips only that thread; the loop continues with the next id.
                e.printStackTrace();
            } finally {
                try {
                    if (readFile != null) {
                        readFile.close();
                    }
                } catch (IOException e) {

                }
            }
        }
        // The logged total is the id count, which can exceed the number of names when reads fail.
        Logger.error("PthreadUtil", "thread oom, total size:" + threadIds.size()
                + "  thread List:" + threadNameList);
        return true;
    }
}
