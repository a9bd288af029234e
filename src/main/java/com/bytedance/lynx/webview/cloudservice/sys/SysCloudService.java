/*
 * Runs URL checks against a cloud service on one background thread and holds the state that the
 * handler reads. checkUrl is gated by the "scc_cs_sys_enable" setting; it normalizes the URL and
 * queues a task in pendingResult, keyed by that URL. The task answers "allow" itself for allowed
 * domains or a missing network adapter, and otherwise asks SccCloudServiceClient. getSyncResponse
 * blocks on that task. A separate single-slot CheckResult is handed out once by getPendingResult.
 * Each settings update re-reads the switch and refreshes the client config.
 */
package com.bytedance.lynx.webview.cloudservice.sys;

import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.bytedance.lynx.webview.cloudservice.sys.url.UrlUtils;
import com.bytedance.lynx.webview.cloudservice.sys.worker.SccCloudServiceClient;
import com.bytedance.lynx.webview.internal.SettingsCenter;
import com.bytedance.lynx.webview.util.Logger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class SysCloudService {

    /**
     * A single thread, so queued checks run one at a time in the order they were submitted.
     */
    ExecutorService executor;
    /**
     * Single slot: setting a new result overwrites any verdict not yet taken, and getPendingResult
     * empties the slot.
     */
    private CheckResult result;
    /**
     * Keyed by the URL with any trailing slash removed, the same way in checkUrl and awaitResult;
     * an entry is removed once it has been awaited.
     */
    Map<String, FutureTask<JSONObject>> pendingResult;

    public SysCloudService() {
        this.executor = Executors.newSingleThreadExecutor();
        this.pendingResult = new HashMap<>();

        // Runs before the update listener is added, so the switch and client are set up even if no
        // settings update ever arrives.
        refreshConfig();

        SettingsCenter.getInstance().addUpdateListener(new Runnable() {
            @Override
            public void run() {
                refreshConfig();
            }
        });
    }

    public CheckResult getPendingResult() {
        // Take-and-clear under the lock, so two callers never receive the same result.
        synchronized (this) {
            CheckResult ret = result;
            result = null;
            return ret;
        }
    }

    public void setPendingResult(CheckResult result) {
        synchronized (this) {
            this.result = result;
        }
    }

    private SysCloudClientDelegate delegate = new SysCloudClientDelegate();

    private class SysCloudClientDelegate {
        /**
         * Built on first use by ensureClient with double-checked locking; volatile makes it
         * visible to the executor thread once it is assigned.
         */
        private volatile SccCloudServiceClient client;

        private class UrlCheckTask implements Callable<JSONObject> {

            private String url;

            UrlCheckTask(String url) {
                this.url = url;
            }

            /**
             * Builds a local reply in the service's JSON shape so allow decisions made here parse
             * like real ones. For example, label "allow" with reason "network_not_set" gives code
             * 0, message "ok" and a passed time of 0.
             */
            private JSONObject buildResponse(String label, String reason) {
                JSONObject response = new JSONObject();
                try {
                    response.put("code", 0);
                    response.put("message", "ok");
                    response.put("scc_reason", reason);
                    response.put("scc_passed_time", 0);
                    response.put("scc_logid", "");

                    JSONObject data = new JSONObject();
                    data.put("label", label);
                    response.put("data", data);
                } catch (Exception e) {
                    Logger.error(UrlUtils.tag, "create cloud service error: "+e);
                    // If building fails the task returns null, and awaitResult passes that on as
                    // no response.
                    response = null;
                }

                return response;
            }

            @Override
            public JSONObject call() throws Exception {
                // The allow-list check comes first, so an allowed domain is answered without
                // needing a network adapter.
                if (isAllowedDomain(url)) {
                    Logger.info("url hit allow domains, skip check!");
                    return buildResponse("allow", "allow_setting");
                }

                if (SafeBrowsingManager.getNetAdapter() == null) {
                    Logger.error("net adapter null, skip check!");
                    return buildResponse("allow", "network_not_set");
                }

                return requestCheck(url);
            }
        }

        SysCloudClientDelegate() {}

        private void startClient() {
            ensureClient();
            client.updateConfig();
        }

        private void ensureClient() {
            if (client == null) {
                synchronized (this) {
                    if (client == null) {
                        client = new SccCloudServiceClient();
                    }
                }
            }
        }

        private WebResourceResponse interceptRequest(String url) {
            // Without a client there is nothing to intercept; unlike the other calls, this one
            // does not create a client.
            if (client == null) return null;
            return client.interceptRequest(url);
        }

        private boolean isAllowedDomain(String url) {
            ensureClient();
            return client.isAllowedDomain(url);
        }

        private void reportUrl(String url) {
            ensureClient();
            client.reportUrl(url);
        }

        private JSONObject requestCheck(String url) {
            ensureClient();
            Logger.debug("delegate send(), url "+url);
            return client.send(url);
        }

        private void submitCheck(String url) {
            // Only http and https URLs are checked; a URL such as "about:blank" stops here.
            if (TextUtils.isEmpty(url) || !UrlUtils.isHttpUrl(url)) {
                Logger.debug("url schema not http/https, skip check!");
                return;
            }

            // A URL the client reports as already being checked is not queued again.
            if (client != null && client.isChecking(url)) {
                Logger.debug("url already checking, skip check!");
                return;
            }

            FutureTask<JSONObject> task = new FutureTask<>(new UrlCheckTask(url));
            // The task is registered before it runs, so awaitResult can find it even while it is
            // still queued.
            pendingResult.put(url, task);
            executor.execute(task);
        }

        private JSONObject awaitResult(String url) {
            if (TextUtils.isEmpty(url)) return null;
            url = UrlUtils.stripTrailingSlash(url);

            JSONObject response = null;
            // Waits only when a task exists and a client has been created; otherwise it returns
            // null at once.
            if (pendingResult.containsKey(url) && client != null) {
                FutureTask<JSONObject> pending = pendingResult.get(url);
                Logger.debug("wait response, url: "+url);
                try {
                    // Blocks the caller until the background check finishes; a failed or
                    // interrupted wait is logged and yields null.
                    response = pending.get();
                } catch (Exception e) {
                    Logger.error("getCloudServiceLabel exception! "+e);
                }
                if (response != null) Logger.debug("received sync response: "+response);
                // Removed even when the wait failed, so a later wait for the same URL returns
                // null.
                pendingResult.remove(url);
            }
            return response;
        }
    }

    public void refreshConfig() {
        // Defaults to off when the setting is absent; the client config is refreshed either way.
        sccEnabled = SettingsCenter.getInstance().getBoolean("scc_cs_sys_enable", false);
        delegate.startClient();
    }

    public boolean sccEnabled = false;

    public void reportUrl(String url) { delegate.reportUrl(url); }
    public JSONObject getSyncResponse(String url) { return delegate.awaitResult(url); }
    public WebResourceResponse getInterceptResponse(String url) { return delegate.interceptRequest(url); }

    public void checkUrl(String url) {
        // With the switch off nothing is queued, so getSyncResponse finds no task and returns
        // null.
        if (!sccEnabled) {
            return;
        }

        if (TextUtils.isEmpty(url)) return;

        // strip last '/' in url
        url = UrlUtils.stripTrailingSlash(url);

        Logger.debug("!!! scc cloud service doCheck() !!!");

        delegate.submitCheck(url);
    }

    public boolean isSameUri(String url, CheckResult result) {
        if (TextUtils.isEmpty(url) || result == null) return false;

        Uri uri = Uri.parse(url);
        Uri resultUri = Uri.parse(result.url);

        if (!TextUtils.equals(uri.getHost(), resultUri.getHost())) return false;
        if (!TextUtils.equals(uri.getPath(), resultUri.getPath())) return false;
        if (!TextUtils.equals(uri.getQuery(), resultUri.getQuery())) return false;

        return true;
    }
}
