/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.utils;

import android.os.Handler;
import android.os.Looper;

/** The renderer's main-thread helpers. */
public final class DeclarativeVideoConfig {
  private static final Handler MAIN = new Handler(Looper.getMainLooper());

  private DeclarativeVideoConfig() {
  }

  /** Whether the caller runs on the main thread. */
  public static boolean a() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /** Runs the runnable on the main thread. */
  public static void a(Runnable runnable) {
    MAIN.post(runnable);
  }
}
