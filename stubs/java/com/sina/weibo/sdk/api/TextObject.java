// Weibo SDK stand-in (the Weibo open SDK, not served by any registry; Weibo is never installed here): the text of a Weibo message.
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
}
