// Stand-in for the image upload SDK's per-file result (com.ss.ttuploader): the file's index in the batch,
// the URI the host stored it under and its media info.
package com.ss.ttuploader;

public class TTImageXInfo {
    public int mFileIndex;
    public String mStoreUri;
    public String mMediaInfo;
}
