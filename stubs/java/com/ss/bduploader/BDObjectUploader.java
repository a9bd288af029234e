// Stand-in for the object upload SDK's uploader (com.ss.bduploader.BDObjectUploader): a small working
// replacement that sends each file, with the session token and space name, to the upload host (see
// com.ss.ttuploader.UploadTransport) on a background thread and reports each stored key, progress and the
// batch's end to the listener. The access key pair is kept; the host checks the session token.
package com.ss.bduploader;

import com.ss.ttuploader.UploadTransport;

import org.json.JSONException;
import org.json.JSONObject;

public class BDObjectUploader {
    private static final int TIMEOUT_MILLIS = 10_000;

    private String domain = "";
    private boolean https = true;
    private int fileRetryCount;
    private String[] filePaths = new String[0];
    private String accessKey = "";
    private String secretKey = "";
    private String sessionToken = "";
    private String spaceName = "";
    private String serverParameter = "";
    private BDObjectUploaderListener listener;
    private volatile boolean closed;

    public void setUploadDomain(String domain) {
        this.domain = domain;
    }

    public void setSocketNum(int count) {
        // One connection at a time.
    }

    public void setSliceRetryCount(int count) {
        // Files go in one piece here, so there are no slices to retry.
    }

    public void setFileRetryCount(int count) {
        this.fileRetryCount = count;
    }

    public void setNetworkType(int type, int value) {
        // The network type only tunes the real SDK's transport.
    }

    public void setEnableHttps(int enable) {
        this.https = enable != 0;
    }

    public void setListener(BDObjectUploaderListener listener) {
        this.listener = listener;
    }

    public void setOpenBoe(boolean open) {
        // There is no separate test host here: the upload host is the one UploadTransport names.
    }

    public void setFilePath(int count, String[] paths) {
        String[] taken = new String[Math.min(count, paths.length)];
        System.arraycopy(paths, 0, taken, 0, taken.length);
        this.filePaths = taken;
    }

    public void setTopAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public void setTopSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setTopSessionToken(String sessionToken) {
        this.sessionToken = sessionToken;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public void setServerParameter(String serverParameter) {
        this.serverParameter = serverParameter;
    }

    public void start() {
        closed = false;
        final String[] paths = filePaths;
        final String baseUrl = UploadTransport.baseUrl(domain, https);
        Thread worker = new Thread(() -> run(paths, baseUrl), "BDObjectUploader");
        worker.setDaemon(true);
        worker.start();
    }

    public void close() {
        closed = true;
    }

    private void run(String[] paths, String baseUrl) {
        boolean allUploaded = true;
        BDObjectInfo last = null;
        for (int index = 0; index < paths.length && !closed; index++) {
            BDObjectInfo info = new BDObjectInfo();
            info.mFileIndex = index;
            last = info;
            String key = null;
            Exception failure = null;
            for (int attempt = 0; key == null && !closed; attempt++) {
                try {
                    key = UploadTransport.upload(baseUrl, paths[index], sessionToken, spaceName, TIMEOUT_MILLIS);
                } catch (Exception e) {
                    failure = e;
                    BDObjectUploaderListener current = listener;
                    log(2, attempt, String.valueOf(e.getMessage()));
                    if (attempt >= fileRetryCount || current == null
                            || current.objectUploadCheckNetState(-1, attempt + 1) == 0) {
                        break;
                    }
                }
            }
            if (closed) {
                return;
            }
            UploadEventManager.instance.addEvent(event(index, key, failure));
            if (key != null) {
                info.mImageTosKey = key;
                info.mMetaInfo = serverParameter;
                notifyListener(1, 100, info);
                notifyListener(6, 0, info);
            } else {
                allUploaded = false;
                notifyListener(7, 0, info);
            }
        }
        if (closed) {
            return;
        }
        if (last == null) {
            last = new BDObjectInfo();
        }
        notifyListener(allUploaded ? 0 : 2, 0, last);
    }

    private void notifyListener(int what, long parameter, BDObjectInfo info) {
        BDObjectUploaderListener current = listener;
        if (current != null && !closed) {
            current.onNotify(what, parameter, info);
        }
    }

    private void log(int what, int code, String message) {
        BDObjectUploaderListener current = listener;
        if (current != null) {
            current.onLog(what, code, message);
        }
    }

    private static JSONObject event(int index, String key, Exception failure) {
        JSONObject event = new JSONObject();
        try {
            event.put("event", "file_upload");
            event.put("file_index", index);
            event.put("result", key != null ? "success" : "fail");
            if (failure != null) {
                event.put("error", String.valueOf(failure.getMessage()));
            }
        } catch (JSONException ignored) {
            // put with a non-null name and plain values does not throw
        }
        return event;
    }
}
