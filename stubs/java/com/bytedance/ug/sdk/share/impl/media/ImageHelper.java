// Share SDK stand-in (the UG share core, not served by any registry): a channel's pictures: loaded through the app's image loader, saved to
// the cache folder as files for channels that take a path.
package com.bytedance.ug.sdk.share.impl.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.bytedance.common.utility.b_2;
import com.bytedance.ug.sdk.share.api.c.e;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.impl.callback.BitmapLoadCallback;
import com.bytedance.ug.sdk.share.impl.callback.ImagePathCallback;
import com.bytedance.ug.sdk.share.impl.config.ShareConfigManager;

import java.io.File;
import java.util.UUID;

public class ImageHelper {
    public void loadBitmap(ShareContent content, BitmapLoadCallback callback) {
        loadBitmapFromUrl(ShareConfigManager.getInstance().getContext(), content, content.getImageUrl(), callback);
    }

    public void loadBitmapFromUrl(Context context, ShareContent content, String url, final BitmapLoadCallback callback) {
        if (TextUtils.isEmpty(url)) {
            callback.onFailed();
            return;
        }
        ShareConfigManager.getInstance().a(url, new com.bytedance.ug.sdk.share.api.a.a() {
            @Override
            public void a(Bitmap bitmap) {
                if (bitmap != null) {
                    callback.onSuccess(bitmap);
                } else {
                    callback.onFailed();
                }
            }

            @Override
            public void a() {
                callback.onFailed();
            }
        });
    }

    public boolean isLocalPath(String imageUrl) {
        return imageUrl != null && (imageUrl.startsWith("/") || imageUrl.startsWith("file://"));
    }

    /** Loads the content's picture and saves it to a file; the share progress view shows meanwhile when asked. */
    public void downloadImage(ShareContent content, final ImagePathCallback callback, boolean showProgress) {
        android.app.Activity activity = ShareConfigManager.getInstance().getTopActivity();
        final e progressView = showProgress && activity != null
                ? ShareConfigManager.getInstance().getShareProgressView(activity) : null;
        if (progressView != null) {
            progressView.a();
        }
        loadBitmap(content, new BitmapLoadCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                if (progressView != null) {
                    progressView.b();
                }
                String path = saveBitmap(bitmap);
                if (TextUtils.isEmpty(path)) {
                    callback.onFailed();
                } else {
                    callback.onSuccess(path);
                }
            }

            @Override
            public void onFailed() {
                if (progressView != null) {
                    progressView.b();
                }
                callback.onFailed();
            }
        });
    }

    /** Saves the picture as a PNG in the cache folder; "" when it could not be written. */
    public String saveBitmap(Bitmap bitmap) {
        Context context = ShareConfigManager.getInstance().getContext();
        if (context == null) {
            return "";
        }
        File folder = new File(context.getCacheDir(), "share");
        String name = UUID.randomUUID() + ".png";
        return b_2.a(bitmap, folder.getPath(), name) ? new File(folder, name).getAbsolutePath() : "";
    }
}
