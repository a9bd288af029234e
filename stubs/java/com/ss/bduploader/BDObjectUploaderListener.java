// Stand-in for the object upload SDK's listener (com.ss.bduploader). Messages: 0 the batch completed,
// 1 progress (percent), 2 the batch failed, 6 one file uploaded, 7 one file failed.
package com.ss.bduploader;

public interface BDObjectUploaderListener {
    void onNotify(int what, long parameter, BDObjectInfo info);

    void onLog(int what, int code, String info);

    /** Asked before a retry: non-zero when the network is there to try again. */
    int objectUploadCheckNetState(int errorCode, int tryCount);
}
