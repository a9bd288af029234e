// Weibo SDK stand-in (the Weibo open SDK, not served by any registry; Weibo is never installed here): the video file of a Weibo message.
package com.sina.weibo.sdk.api;

import android.net.Uri;

public class VideoSourceObject {
    public Uri videoPath;
}
