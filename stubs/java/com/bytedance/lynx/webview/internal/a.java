// Stand-in for the TTWebView engine's app info getter type (obfuscated name kept, as its callers use it).
package com.bytedance.lynx.webview.internal;

public interface a {
    /** The host's full app info. */
    AppInfo a();

    /** The least app info the engine needs. */
    AppInfo b();
}
