// Weibo SDK stand-in (the Weibo open SDK, not served by any registry; Weibo is never installed here): the super group (and its section) a Weibo message goes to.
package com.sina.weibo.sdk.api;

public class SuperGroupObject {
    public String sgName;
    public String secName;
    public String sgExtParam;
}
