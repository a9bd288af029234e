/*
 * Turns a File into a Uri that can be handed to other apps, choosing a strategy once in the static
 * initializer according to the SDK level. Below Android N it returns a plain file Uri. From N on
 * it creates the file if it is absent, asks FileProvider for a content Uri under the authority
 * packageName + ".fileprovider", and grants the listed installer packages access to that Uri.
 * getUriForFile only delegates to the chosen strategy, and both strategies return null for a null
 * file.
 */
package com.dalralor.foundation.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.io.File;
import java.io.IOException;

public class FileUriUtil {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Packages that are granted access to each FileProvider Uri built here.
   */
  private static String[] installerPackages = new String[]{"com.google.android.packageinstaller"};
  /**
   * Set by the static block when the class initializes, before any call can use it; all callers
   * share it.
   */
  static UriStrategy strategy;

  public static Uri getUriForFile(Context context, File file) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context, file}, null, changeQuickRedirect, true, 5225);
    if (result.isSupported) {
      return (Uri)result.result;
    } else {
      return strategy.getUri(context, file);
    }
  }

  static {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
      strategy = new FileUriUtil.LegacyUriStrategy();
    } else {
      strategy = new FileUriUtil.FileProviderUriStrategy();
    }

  }

  interface UriStrategy {
    Uri getUri(Context context, File file);
  }

  static class LegacyUriStrategy implements FileUriUtil.UriStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Uri getUri(Context context, File file) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context, file}, this, changeQuickRedirect, false, 5220);
      if (result.isSupported) {
        return (Uri)result.result;
      } else {
        return file == null ? null : Uri.fromFile(file);
      }
    }
  }

  static class FileProviderUriStrategy implements FileUriUtil.UriStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static void grantPackagePermission(Context context, Uri uri) {
      if (!PatchProxy.proxy(new Object[]{context, uri}, null, changeQuickRedirect, true, 5221).isSupported) {
        // A null context or a null Uri skips granting altogether.
        if (context != null && uri != null) {
          String[] packages = FileUriUtil.installerPackages;
          int count = packages.length;

          for(int i = 0; i < count; ++i) {
            String pkg = packages[i];
            // The permission is granted through the application context, once for each listed
            // package.
            context.getApplicationContext().grantUriPermission(pkg, uri, 1);
          }
        }

      }
    }

    @Override
    public Uri getUri(Context context, File file) {
      PatchProxyResult result = PatchProxy.proxy(new Object[]{context, file}, this, changeQuickRedirect, false, 5223);
      if (result.isSupported) {
        return (Uri)result.result;
      } else {
        Uri uri = null;
        if (context != null && file != null) {
          // The file is created first. A creation failure becomes an IllegalStateException, unlike
          // failures in the later steps, which are swallowed.
          if (!file.exists()) {
            try {
              file.createNewFile();
            } catch (IOException e) {
              e.printStackTrace();
              throw new IllegalStateException("UriParser parse error, the file can't create" + file.toString());
            }
          }

          try {
            // Any failure here is swallowed and the method returns null, for example a file
            // outside the provider's configured paths or a missing provider for this authority.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            grantPackagePermission(context, uri);
          } catch (Throwable ignored) {
          }
        }

        return uri;
      }
    }
  }
}
