// Weibo SDK stand-in (the Weibo open SDK, not served by any registry; Weibo is never installed here): the web page of a Weibo message.
package com.sina.weibo.sdk.api;

public class WebpageObject {
    public String identify;
    public String title;
    public String description;
    public String actionUrl;
    public byte[] thumbData;
}
