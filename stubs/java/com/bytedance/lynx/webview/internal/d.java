// Stand-in for the TTWebView engine's debug log sink type (obfuscated name kept, as its callers use it).
package com.bytedance.lynx.webview.internal;

public interface d {
    void a(String msg);
}
