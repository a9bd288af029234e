// Stand-in for the TTWebView engine's status reporter type (obfuscated name kept, as its callers use it).
package com.bytedance.lynx.webview.internal;

import org.json.JSONObject;

public interface e {
    /** An exception status of the engine. */
    void a(int status, JSONObject params, JSONObject stats);

    /** An important status of the engine. */
    void b(int status, JSONObject params, JSONObject stats);
}
