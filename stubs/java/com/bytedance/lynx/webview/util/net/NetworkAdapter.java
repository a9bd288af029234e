// Stand-in for the TTWebView engine's NetworkAdapter: the host's network as the engine's cloud services
// would use it.
package com.bytedance.lynx.webview.util.net;

public interface NetworkAdapter {
    ResponseData request(String url, byte[] body);
}
