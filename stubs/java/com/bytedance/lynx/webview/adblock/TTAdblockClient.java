// Stand-in for the TTWebView engine's TTAdblockClient: its native rule library is never loaded here.
package com.bytedance.lynx.webview.adblock;

public final class TTAdblockClient {
    private static final TTAdblockClient INSTANCE = new TTAdblockClient();

    public enum LoadLibraryStatus {
        NOT_LOADED,
        LOAD_SUCCESS,
        LOAD_FAILED
    }

    public volatile LoadLibraryStatus loadLibraryStatus = LoadLibraryStatus.NOT_LOADED;

    private TTAdblockClient() {
    }

    public static TTAdblockClient getInstance() {
        return INSTANCE;
    }
}
