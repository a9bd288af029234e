/*
 * Acts as a global hook for WebView calls and is installed by SafeBrowsingManager. Each
 * intercepted call arrives with a map that holds the hooked method's name and arguments. The
 * navigation calls loadUrl, reload and shouldOverrideUrlLoading start a background cloud check for
 * any URL that SafeBrowsingManager.shouldCheck accepts. On onPageStarted the handler takes the
 * service's single pending result and clears it. If that result names the same URL, it goes to the
 * view's listener together with a callback that reports the URL to the service when the proceed
 * event comes back.
 */
package com.bytedance.lynx.webview.cloudservice.sys;

import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.bytedance.lynx.webview.glue.IWebViewExtension;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Map;

public class SafeBrowsingHandler implements InvocationHandler {
    public SysCloudService cloudService = null;

    public SafeBrowsingHandler(SysCloudService cs) { cloudService = cs; }

    private void handleSafeBrowsingEvent(final String url, String eventName) {
        // Only the "safebrowsing_proceed" event reports the URL to the service; the callback
        // ignores any other event name.
        if (eventName.equals("safebrowsing_proceed")) {
            cloudService.reportUrl(url);
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // The hook passes its details in the third argument: a map whose "name" is the hooked
        // method and whose "args" are that method's arguments, with the WebView first.
        Map<String, Object> hookInformationMap = (Map<String, Object>) args[2];
        Object[] params = (Object[]) hookInformationMap.get("args");
        String methodName = (String) hookInformationMap.get("name");
        if ("loadUrl".equals(methodName)) {
            WebView webView = (WebView) params[0];
            String url = (String) params[1];

            if (SafeBrowsingManager.shouldCheck(webView, url)) {
                cloudService.checkUrl(url);
            }
        }
        else if ("reload".equals(methodName)) {
            WebView webView = (WebView) params[0];

            // Reload checks the view's current URL, because the hooked call carries no URL of its
            // own.
            if (SafeBrowsingManager.shouldCheck(webView, webView.getUrl())) {
                cloudService.checkUrl(webView.getUrl());
            }
        }
        else if ("shouldOverrideUrlLoading".equals(methodName)) {
            WebView webView = (WebView) params[0];
            String url = null;

            // From Lollipop on, the second argument may be a WebResourceRequest or a String; before
            // that it is a String. Any other type leaves url null, which shouldCheck rejects.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Object req = params[1];
                if (req instanceof WebResourceRequest) url = ((WebResourceRequest) req).getUrl().toString();
                else if (req instanceof String) url = (String) req;
            } else {
                Object req = params[1];
                if (req instanceof String) url = (String) req;
            }

            if (SafeBrowsingManager.shouldCheck(webView, url)) {
                cloudService.checkUrl(url);
            }
        }
        else if ("shouldInterceptRequest".equals(methodName)) {
            // intercepted requests are not checked
        }
        else if ("onPageStarted".equals(methodName)) {
            WebView wv = (WebView) params[0];
            String url = (String) params[1];

            IWebViewExtension.TTSafeBrowsingListener listener = SafeBrowsingManager.getListener(wv);
            // A view without a registered listener returns here, before the pending result is
            // read, so the result stays in place for another view.
            if (listener == null) return null;

            // Reading the pending result also clears it, so a verdict is offered at most once,
            // whether or not it matches this URL.
            CheckResult pass = cloudService.getPendingResult();

            if (cloudService.isSameUri(url, pass)) {
                listener.onSDKSafeBrowsingHit(wv, url, pass, eventName -> handleSafeBrowsingEvent(url, eventName));
            }
        }
        return null;
    }
}
