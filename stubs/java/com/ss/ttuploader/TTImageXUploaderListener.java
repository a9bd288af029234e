// Stand-in for the image upload SDK's listener (com.ss.ttuploader). Messages: 0 the batch completed,
// 1 progress (percent), 2 the batch failed, 3 one file uploaded, 4 one file failed.
package com.ss.ttuploader;

public interface TTImageXUploaderListener {
    void onNotify(int what, long parameter, TTImageXInfo info);
}
