// Weibo SDK stand-in (the Weibo open SDK, not served by any registry; Weibo is never installed here): a Weibo message: its text, picture, web page, video and super group.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public WebpageObject mediaObject;
    public VideoSourceObject videoSourceObject;
    public SuperGroupObject superGroupObject;
}
