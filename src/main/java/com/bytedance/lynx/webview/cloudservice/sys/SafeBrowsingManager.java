/*
 * Keeps a weak map from each WebView to its safe-browsing listener. On the first registration it
 * creates the one SysCloudService and installs that service's SafeBrowsingHandler as a global
 * WebView handler. The handler calls shouldCheck before each check to decide whether a URL goes to
 * the cloud service. It calls getListener on page start to find where a verdict should be
 * delivered. Because the keys are weak, a WebView can drop out of the map once nothing else refers
 * to it.
 */
package com.bytedance.lynx.webview.cloudservice.sys;

import android.text.TextUtils;
import android.webkit.WebView;

import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.adblock.TTAdblockClient;
import com.bytedance.lynx.webview.glue.IWebViewExtension;
import com.bytedance.lynx.webview.util.Logger;
import com.bytedance.lynx.webview.util.ServiceLocator;
import com.bytedance.lynx.webview.util.net.NetworkAdapter;

import java.util.WeakHashMap;

public class SafeBrowsingManager {
    private static boolean enabled = true;

    /**
     * Created lazily with double-checked locking; volatile makes the new map visible to other
     * threads once it is assigned.
     */
    private static volatile WeakHashMap<Object, IWebViewExtension.TTSafeBrowsingListener> listeners;

    private static SafeBrowsingHandler handler;

    public static NetworkAdapter getNetAdapter() { return ServiceLocator.getNetworkAdapter(); }
    public static SysCloudService getCloudService() { return handler == null ? null : handler.cloudService; }
    public static IWebViewExtension.TTSafeBrowsingListener getListener(Object webview) {
        if (listeners == null) return null;
        return listeners.get(webview);
    }

    /**
     * A null view is ignored. Registering the same view again replaces its listener.
     */
    public static void registerListener(Object webview, IWebViewExtension.TTSafeBrowsingListener listener) {
        if (webview == null) return;

        if (listeners == null) {
            synchronized (SafeBrowsingManager.class) {
                if (listeners == null) listeners = new WeakHashMap<>();
            }
        }

        listeners.put(webview, listener);

        // The handler and its service are created only by a registration that finds handler null;
        // later registrations only update the map.
        if (handler != null) return;

        SysCloudService cloudService = new SysCloudService();
        handler = new SafeBrowsingHandler(cloudService);
        TTWebSdk.registerGlobalWebViewHandler(handler);
    }

    /**
     * Returns true only for a non-empty URL on a view that isTTWebView rejects, that has a
     * listener, while the adblock library reports LOAD_SUCCESS, and when the listener does not ask
     * to skip the check.
     */
    public static boolean shouldCheck(WebView wv, String url) {
        if (TextUtils.isEmpty(url)) return false;

        if (TTWebSdk.isTTWebView(wv)) return false;

        IWebViewExtension.TTSafeBrowsingListener listener = listeners.get(wv);
        if (listener == null) return false;

        TTAdblockClient client = TTAdblockClient.getInstance();
        // Any load status other than LOAD_SUCCESS skips the check altogether instead of checking
        // without the allowlist.
        if (client.loadLibraryStatus != TTAdblockClient.LoadLibraryStatus.LOAD_SUCCESS) {
            Logger.error("sys allowlist not parsed, skip check, status: "+client.loadLibraryStatus+", url: "+url);
            return false;
        }

        boolean skip = listener.shouldSkipCheck(wv, url);

        return !skip;
    }

}
