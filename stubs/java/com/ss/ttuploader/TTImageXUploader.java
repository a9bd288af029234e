// Stand-in for the image upload SDK's uploader (com.ss.ttuploader.TTImageXUploader): a small working
// replacement that sends each file, with the upload token, to the upload host (see UploadTransport) on a
// background thread and reports each stored URI, progress and the batch's end to the listener.
package com.ss.ttuploader;

import org.json.JSONException;
import org.json.JSONObject;

public class TTImageXUploader {
    private String domain = "";
    private boolean https = true;
    private int fileRetryCount;
    private int sliceTimeoutSeconds = 10;
    private String[] filePaths = new String[0];
    private String token = "";
    private TTImageXUploaderListener listener;
    private volatile boolean closed;

    public void setImageUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setEnableHttps(int enable) {
        this.https = enable != 0;
    }

    public void setSliceReTryCount(int count) {
        // Files go in one piece here, so there are no slices to retry.
    }

    public void setFileRetryCount(int count) {
        this.fileRetryCount = count;
    }

    public void setSliceTimeout(int seconds) {
        if (seconds > 0) {
            this.sliceTimeoutSeconds = seconds;
        }
    }

    public void setSocketNum(int count) {
        // One connection at a time.
    }

    public void setListener(TTImageXUploaderListener listener) {
        this.listener = listener;
    }

    public void setFilePath(int count, String[] paths) {
        String[] taken = new String[Math.min(count, paths.length)];
        System.arraycopy(paths, 0, taken, 0, taken.length);
        this.filePaths = taken;
    }

    public void setUploadToken(String token) {
        this.token = token;
    }

    public void start() {
        closed = false;
        final String[] paths = filePaths;
        final String baseUrl = UploadTransport.baseUrl(domain, https);
        Thread worker = new Thread(() -> run(paths, baseUrl), "TTImageXUploader");
        worker.setDaemon(true);
        worker.start();
    }

    public void close() {
        closed = true;
    }

    private void run(String[] paths, String baseUrl) {
        boolean allUploaded = true;
        TTImageXInfo last = null;
        for (int index = 0; index < paths.length && !closed; index++) {
            TTImageXInfo info = new TTImageXInfo();
            info.mFileIndex = index;
            last = info;
            String storeUri = null;
            Exception failure = null;
            for (int attempt = 0; attempt <= fileRetryCount && storeUri == null && !closed; attempt++) {
                try {
                    storeUri = UploadTransport.upload(baseUrl, paths[index], token, null, sliceTimeoutSeconds * 1000);
                } catch (Exception e) {
                    failure = e;
                }
            }
            if (closed) {
                return;
            }
            UploadEventManager.instance.addImageEvent(event(index, storeUri, failure));
            if (storeUri != null) {
                info.mStoreUri = storeUri;
                info.mMediaInfo = "{\"path\":" + JSONObject.quote(paths[index]) + "}";
                notifyListener(1, 100, info);
                notifyListener(3, 0, info);
            } else {
                allUploaded = false;
                notifyListener(4, 0, info);
            }
        }
        if (closed) {
            return;
        }
        if (last == null) {
            last = new TTImageXInfo();
        }
        notifyListener(allUploaded ? 0 : 2, 0, last);
    }

    private void notifyListener(int what, long parameter, TTImageXInfo info) {
        TTImageXUploaderListener current = listener;
        if (current != null && !closed) {
            current.onNotify(what, parameter, info);
        }
    }

    private static JSONObject event(int index, String storeUri, Exception failure) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", "image_upload");
            event.put("file_index", index);
            event.put("result", storeUri != null ? "success" : "fail");
            if (failure != null) {
                event.put("error", String.valueOf(failure.getMessage()));
            }
        } catch (JSONException ignored) {
            // put with a non-null name and plain values does not throw
        }
        return event;
    }
}
