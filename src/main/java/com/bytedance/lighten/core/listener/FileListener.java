/*
 * Receives the downloaded file on success, or a throwable on failure.
 */
package com.bytedance.lighten.core.listener;

import java.io.File;

public interface FileListener {

  void onFile(File file);

  void onError(Throwable throwable);
}
