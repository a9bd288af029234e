/*
 * Base class for image load results. Each of the four final deliver methods forwards a URI plus a
 * bitmap or throwable to its matching abstract hook. When DeclarativeVideoConfig.a() returns true
 * the hook runs at once on the calling thread. Otherwise the call is wrapped in a Runnable handed
 * to DeclarativeVideoConfig.a(Runnable). Subclasses implement only the hooks.
 */
package com.zenlafen.image;

import android.graphics.Bitmap;
import android.net.Uri;

import com.zenlafen.tasm.utils.DeclarativeVideoConfig;

/**
 * Callback for image load. Each result is handled directly when the thread check passes,
 * otherwise it is posted as a Runnable.
 */
public abstract class ImageLoadCallback {
  public final void deliverSuccess(final Uri uri, final Bitmap bitmap) {
    if (DeclarativeVideoConfig.a()) {
      onSuccess(uri, bitmap);
    } else {
      // The parameters are final so the anonymous Runnable can capture them for the deferred call.
      DeclarativeVideoConfig.a(new Runnable() {
        @Override
        public void run() {
          onSuccess(uri, bitmap);
        }
      });
    }
  }

  public final void deliverFailure(final Uri uri, final Throwable throwable) {
    if (DeclarativeVideoConfig.a()) {
      onFailure(uri, throwable);
    } else {
      DeclarativeVideoConfig.a(new Runnable() {
        @Override
        public void run() {
          onFailure(uri, throwable);
        }
      });
    }
  }

  public final void update(final Uri uri, final Bitmap bitmap) {
    if (DeclarativeVideoConfig.a()) {
      onUpdate(uri, bitmap);
    } else {
      DeclarativeVideoConfig.a(new Runnable() {
        @Override
        public void run() {
          onUpdate(uri, bitmap);
        }
      });
    }
  }

  public final void deliverError(final Uri uri, final Throwable throwable) {
    if (DeclarativeVideoConfig.a()) {
      onError(uri, throwable);
    } else {
      DeclarativeVideoConfig.a(new Runnable() {
        @Override
        public void run() {
          onError(uri, throwable);
        }
      });
    }
  }

  /**
   * Each hook receives the same uri and value given to its deliver method. Success and update
   * carry a bitmap, while error and failure carry a throwable.
   */
  protected abstract void onSuccess(final Uri uri, final Bitmap bitmap);
  protected abstract void onUpdate(final Uri uri, final Bitmap bitmap);
  protected abstract void onError(final Uri uri, final Throwable throwable);
  protected abstract void onFailure(final Uri uri, final Throwable throwable);
}
