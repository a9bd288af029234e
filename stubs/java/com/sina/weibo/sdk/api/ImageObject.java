// Weibo SDK stand-in (the Weibo open SDK, not served by any registry; Weibo is never installed here): the picture of a Weibo message, as bytes or a file path.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public byte[] imageData;
    public String imagePath;
}
