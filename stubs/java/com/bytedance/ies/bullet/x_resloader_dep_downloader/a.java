/* Replacement for the resource loader's downloader (an outside SDK no registry serves): fetches a
 * resource over HTTP with okhttp. */
package com.bytedance.ies.bullet.x_resloader_dep_downloader;

import com.bytedance.ies.bullet.service.base.resourceloader.config.ResourceLoaderDepend;
import java.io.IOException;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class a implements ResourceLoaderDepend {
  private final OkHttpClient client = new OkHttpClient();

  /** The response body of a successful GET; null for a failed request or a url okhttp cannot take. */
  @Override
  public byte[] fetch(String url) {
    Request request;
    try {
      request = new Request.Builder().url(url).build();
    } catch (IllegalArgumentException e) {
      return null;
    }
    try (Response response = client.newCall(request).execute()) {
      if (!response.isSuccessful() || response.body() == null) {
        return null;
      }
      return response.body().bytes();
    } catch (IOException e) {
      return null;
    }
  }
}
