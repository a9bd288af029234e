// Stand-in for the TTWebView engine's ServiceLocator: the host services the engine uses; the host gives
// no network adapter to the engine here, so its cloud checks are skipped.
package com.bytedance.lynx.webview.util;

import com.bytedance.lynx.webview.util.net.NetworkAdapter;

public final class ServiceLocator {
    private static volatile NetworkAdapter networkAdapter;

    private ServiceLocator() {
    }

    public static NetworkAdapter getNetworkAdapter() {
        return networkAdapter;
    }
}
