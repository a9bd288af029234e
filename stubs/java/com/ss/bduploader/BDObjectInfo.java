// Stand-in for the object upload SDK's per-file result (com.ss.bduploader): the file's index in the batch,
// the key the host stored it under and its meta info.
package com.ss.bduploader;

public class BDObjectInfo {
    public int mFileIndex;
    public String mImageTosKey;
    public String mMetaInfo;
}
