// Stand-in for the TTWebView engine's ResponseData: the body of a network answer.
package com.bytedance.lynx.webview.util.net;

public class ResponseData {
    public byte[] body;

    public ResponseData(byte[] body) {
        this.body = body;
    }
}
