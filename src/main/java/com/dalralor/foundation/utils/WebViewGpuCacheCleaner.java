/*
 * On Android M and later, deletes WebView GPU cache directories when the host ABI differs from the
 * one recorded on an earlier run, then records the new ABI. The ABI is kept in the
 * abi_webview_mark preferences under last_host_abi. An empty current ABI or an unchanged one makes
 * the method return early. When no ABI has been recorded, it is only saved, unless its name
 * contains 64; in that case the cleanup runs as well. Any exception inside is only logged.
 */
package com.dalralor.foundation.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.ss.android.agilelogger.ALog;

import java.io.File;

public class WebViewGpuCacheCleaner {
  public static ChangeQuickRedirect changeQuickRedirect;

  private static void logMessage(String message) {
    if (PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 5310).isSupported) {
      return;
    } else if (!TextUtils.isEmpty(message)) {
      ALog.i("WebViewGpuCacheCompatTask", message);
    }
  }

  private static void deleteRecursively(File fileOrDirectory) {
    if (PatchProxy.proxy(new Object[]{fileOrDirectory}, null, changeQuickRedirect, true, 5311).isSupported) {
      return;
    } else {
      // Children are deleted before their directory, because delete fails on a directory that is
      // not empty.
      if (fileOrDirectory.isDirectory()) {
        File[] children = fileOrDirectory.listFiles();
        int count = children.length;

        for(int i = 0; i < count; ++i) {
          File file = children[i];
          if (file != null) {
            deleteRecursively(file);
          }
        }
      }

      boolean isSuccessDelete = fileOrDirectory.delete();
      // Each result is only logged, so one failed delete does not stop the walk.
      logMessage("delete isSuccessDelete: " + isSuccessDelete + " fileName: " + fileOrDirectory);
    }
  }

  public static void clearStaleGpuCache(Context context) {
    if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5309).isSupported) {
      return;
    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      try {
        String currentAbi = AbiHelper.getHostAbi(context);
        if (TextUtils.isEmpty(currentAbi)) {
          logMessage("abi isEmpty");
          return;
        }

        SharedPreferences sp = context.getSharedPreferences("abi_webview_mark", 0);
        String lastAbi = sp.getString("last_host_abi", "");
        if (currentAbi.equals(lastAbi)) {
          logMessage("host abi not changed, abi is " + currentAbi);
          return;
        }

        // Example: with no record and an ABI without 64 in its name, the ABI is saved and nothing
        // is deleted. With no record and an ABI containing 64, the cleanup runs.
        if (TextUtils.isEmpty(lastAbi) && !currentAbi.contains("64")) {
          sp.edit().putString("last_host_abi", currentAbi).apply();
          return;
        }

        // WebView's own preference file is cleared before the cache directories are removed.
        context.getSharedPreferences("WebViewChromiumPrefs", 0).edit().clear().apply();
        File gpuCacheDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          // getDataDir exists only from N on, so older versions take the parent of the files
          // directory as the data directory.
          gpuCacheDir = new File(context.getDataDir() + File.separator + "app_webview" + File.separator + "GPUCache");
        } else {
          gpuCacheDir = new File(context.getFilesDir().getParent() + File.separator + "app_webview" + File.separator + "GPUCache");
        }

        deleteRecursively(gpuCacheDir);
        File webViewBytedanceCache;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
          webViewBytedanceCache = new File(context.getDataDir() + File.separator + "files" + File.separator + "webview_bytedance" + File.separator + "data" + File.separator + "GPUCache");
        } else {
          webViewBytedanceCache = new File(context.getFilesDir() + File.separator + "files" + File.separator + "webview_bytedance" + File.separator + "data" + File.separator + "GPUCache");
        }

        deleteRecursively(webViewBytedanceCache);
        // Saved only after both deletions. If an exception is thrown earlier, the record stays old
        // and the next call runs the cleanup again.
        sp.edit().putString("last_host_abi", currentAbi).apply();
        logMessage("delete gpuCache success");
      } catch (Exception e) {
        logMessage(e.getMessage());
      }

    }
  }
}
