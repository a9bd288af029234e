// Share SDK stand-in (the UG share core, not served by any registry): downloads a share's video into the cache folder off the main thread
// (on the app's share executor when it gives one) and reports on the main thread.
package com.bytedance.ug.sdk.share.impl.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.ug.sdk.share.api.b.b;
import com.bytedance.ug.sdk.share.api.entity.ShareContent;
import com.bytedance.ug.sdk.share.impl.callback.VideoDownloadCallback;
import com.bytedance.ug.sdk.share.impl.config.ShareConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;

public class VideoDownloader {
    public void download(ShareContent content, final VideoDownloadCallback callback) {
        final Context context = ShareConfigManager.getInstance().getContext();
        final String videoUrl = content.getVideoUrl();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        Runnable task = new Runnable() {
            @Override
            public void run() {
                File folder = new File(context.getCacheDir(), "share");
                final File file = new File(folder, UUID.randomUUID() + ".mp4");
                boolean saved;
                try (InputStream input = new URL(videoUrl).openStream()) {
                    folder.mkdirs();
                    try (OutputStream output = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int count;
                        while ((count = input.read(buffer)) != -1) {
                            output.write(buffer, 0, count);
                        }
                    }
                    saved = true;
                } catch (Exception e) {
                    saved = false;
                }
                final boolean done = saved;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (done) {
                            callback.onSuccess(file.getAbsolutePath());
                        } else {
                            callback.onFailed();
                        }
                    }
                });
            }
        };
        b executor = ShareConfigManager.getInstance().getConfig().executor;
        if (executor != null) {
            executor.a(task);
        } else {
            new Thread(task, "share-video-download").start();
        }
    }
}
