/*
 * Sets up the network stack once at startup and supplies the two hook objects that it calls back
 * into. initTTNet loads a fixed query-filter config, installs TtNetConfig, registers a
 * TTNetDependency, then starts initialization with apiProcessHook and monitorHook, followed by
 * kernel pre-init. monitorHook turns each finished request into a JSONObject of exception details
 * and timings, built partly by fillTimingInfo, and passes it with the request's two long values,
 * two strings, an address and a code to b_2. apiProcessHook passes common-parameter work to
 * NetUtil and AppLog and leaves its other callbacks empty. Many methods first ask PatchProxy and
 * return early when it reports isSupported.
 */
package com.dalralor.secondparty.ttnet;

import android.app.Application;

import com.bytedance.apm.b_2;
import com.bytedance.apm.internal.ApmDelegate;
import com.bytedance.common.utility.q;
import com.bytedance.frameworks.baselib.network.http.BaseHttpRequestInfo;
import com.bytedance.frameworks.baselib.network.http.NetworkParams;
import com.bytedance.frameworks.baselib.network.queryfilter.QueryFilterEngine;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.services.apm.api.EnsureManager;
import com.bytedance.ttnet.TTNetInit;
import com.bytedance.ttnet.c_2;
import com.ss.android.common.applog.AppLog;
import com.ss.android.common.applog.NetUtil;
import com.ttnet.org.chromium.net.urlconnection.f;
import com.dalralor.foundation.utils.AppInfoProvider;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * `初始化`
 */
public class TTNetInitializer {

    public static ChangeQuickRedirect patchRedirect;
    private static final String TAG = "c";

    /**
     * Both callbacks cast the generic request info to com.bytedance.ttnet.d.b before entering the
     * report methods, so any other subtype throws ClassCastException to the caller instead of
     * reaching the try blocks.
     */
    private static NetworkParams.MonitorProcessHook<com.bytedance.ttnet.d.b> monitorHook = new NetworkParams.MonitorProcessHook() {
        // This anonymous class has its own patchRedirect, separate from the one on
        // TTNetInitializer.
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public void monitorApiOk(long j2, long j3, String str, String str2, BaseHttpRequestInfo baseHttpRequestInfo) {
            reportApiOk(j2, j3, str, str2, (com.bytedance.ttnet.d.b) baseHttpRequestInfo);
        }


        public void reportApiOk(long j2, long j3, String str, String str2, com.bytedance.ttnet.d.b bVar) {
            if (PatchProxy.proxy(new Object[]{new Long(j2), new Long(j3), str, str2, bVar}, this, patchRedirect, false, 8582).isSupported) {
                return;
            }
            try {
                // A one-slot array holds the address to report. It starts null here and is
                // replaced by bVar.remoteIp when q.a on the slot returns true.
                String[] strArr = new String[1];
                JSONObject jSONObject = new JSONObject();
                if (q.a(strArr[0])) {
                    strArr[0] = bVar.remoteIp;
                }
                // The timings are added to the same JSONObject before reporting. A null bVar that
                // reaches remoteIp throws, and the catch below drops it, so nothing is reported.
                TTNetInitializer.fillTimingInfo(bVar, jSONObject);
                // A success is always reported with the fixed code 200.
                b_2.a(j2, j3, str, strArr[0], str2, 200, jSONObject);
            } catch (Throwable th) {
            }
        }

        @Override
        public void monitorApiError(long j2, long j3, String str, String str2, BaseHttpRequestInfo baseHttpRequestInfo, Throwable th) {
            reportApiError(j2, j3, str, str2, (com.bytedance.ttnet.d.b) baseHttpRequestInfo, th);
        }


        public void reportApiError(long j2, long j3, String str, String str2, com.bytedance.ttnet.d.b bVar, Throwable th) {
            if (PatchProxy.proxy(new Object[]{new Long(j2), new Long(j3), str, str2, bVar, th}, this, patchRedirect, false, 8583).isSupported) {
                return;
            }
            try {
                String[] strArr = new String[1];
                // The throwable and the slot array are passed in; the returned int is the code
                // sent to b_2, and the helper may have placed an address in slot 0 before the
                // remoteIp fallback below.
                int i2 = AccountLogHelper.resolveErrorCode(th, strArr);
                JSONObject jSONObject = new JSONObject();
                // ex_name is added only when th is non-null and q.a on its class name returns
                // false.
                if (!(th == null || q.a(th.getClass().getName()))) {
                    jSONObject.put("ex_name", th.getClass().getName());
                    // Worked example: with code 1 and "ex_message_open" on, the messages are
                    // added; with code 2 they are added only if "debug_ex_message_open" is on;
                    // with neither flag on, only ex_name is recorded.
                    if ((i2 == 1 && ApmDelegate.a().a("ex_message_open")) || ApmDelegate.a().a("debug_ex_message_open")) {
                        String a2 = com.bytedance.ttnet.utils.d.a(th);
                        if (!q.a(a2)) {
                            jSONObject.put("ex_message", a2);
                        }
                        // The result of c_2.a() is included only inside this flag-gated branch,
                        // next to ex_message.
                        String a3 = c_2.a();
                        if (!q.a(a3)) {
                            jSONObject.put("cronet_init_ex_message", a3);
                        }
                    }
                }
                if (q.a(strArr[0])) {
                    strArr[0] = bVar.remoteIp;
                }
                TTNetInitializer.fillTimingInfo(bVar, jSONObject);
                // Both b_2.b and b_2.a receive the same arguments, with b_2.b called first; an
                // exception in either is swallowed, which also skips any call after it.
                b_2.b(j2, j3, str, strArr[0], str2, i2, jSONObject);
                b_2.a(j2, j3, str, strArr[0], str2, i2, jSONObject);
            } catch (Throwable th2) {
            }

        }
    };

    private static final NetworkParams.ApiProcessHook<com.bytedance.ttnet.d.b> apiProcessHook = new NetworkParams.ApiProcessHook() {
        public static ChangeQuickRedirect patchRedirect;

        @Override
        public Map<String, String> getCommonParamsByLevel(int i2) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(i2)}, this, patchRedirect, false, 8584);
            // Unless patched, each call returns a new empty map, whatever level i2 is.
            return proxy.isSupported ? (Map) proxy.result : new HashMap();
        }

        @Override
        public void putCommonParams(Map map, boolean z) {
            // The boolean goes into the proxy arguments as a Byte, 1 for true and 0 for false.
            if (PatchProxy.proxy(new Object[]{map, new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 8585).isSupported) {
                return;
            }
            NetUtil.putCommonParams(map, z);
        }

        @Override
        public String addCommonParams(String str, boolean z) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Byte(z ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, 8586);
            // Unless patched, the string and flag go unchanged to AppLog.addCommonParams, and its
            // result is returned.
            return proxy.isSupported ? (String) proxy.result : AppLog.addCommonParams(str, z);
        }


        @Override
        public void onTryInit() {
        }


        @Override
        public void handleApiOk(String str, long j2, BaseHttpRequestInfo baseHttpRequestInfo) {
            // The cast runs before the empty onApiOk, so a request info of another subtype still
            // throws ClassCastException here.
            onApiOk(str, j2, (com.bytedance.ttnet.d.b) baseHttpRequestInfo);
        }


        public void onApiOk(String str, long j2, com.bytedance.ttnet.d.b bVar) {

        }


        @Override
        public void handleApiError(String str, Throwable th, long j2, BaseHttpRequestInfo baseHttpRequestInfo) {
            // The cast runs before the empty onApiError, so a mismatched request-info type throws
            // here as well.
            onApiError(str, th, j2, (com.bytedance.ttnet.d.b) baseHttpRequestInfo);
        }


        public void onApiError(String str, Throwable th, long j2, com.bytedance.ttnet.d.b bVar) {
        }

        @Override
        public String addRequestVertifyParams(String url, boolean isGetMethod, Object... args) {
            // The URL is returned unchanged, and isGetMethod and args are ignored.
            return url;
        }
    };


    /**
     * 填充`时间`信息
     */
    private static void fillTimingInfo(com.bytedance.ttnet.d.b httpRequestInfo, JSONObject jsonObject) {
        // As a static method, it passes a null target and true to PatchProxy.proxy.
        if (PatchProxy.proxy(new Object[]{httpRequestInfo, jsonObject}, null, patchRedirect, true, 8588).isSupported) {
            return;
        }
        // If either argument is null, jsonObject is left as it was.
        if (httpRequestInfo != null && jsonObject != null) {
            // A JSONException stops filling at the failing put; keys already added stay in
            // jsonObject, and the exception is dropped.
            try {
                // TTNetDependency.a() returns true, so this field is true whenever that class is
                // the dependency returned here.
                jsonObject.put("cronet_plugin_install", TTNetInit.getTTNetDepend().a());
                jsonObject.put("appLevelRequestStart", httpRequestInfo.appLevelRequestStart);
                jsonObject.put("beforeAllInterceptors", httpRequestInfo.beforeAllInterceptors);
                jsonObject.put("requestStart", httpRequestInfo.requestStart);
                jsonObject.put("responseBack", httpRequestInfo.responseBack);
                jsonObject.put("completeReadResponse", httpRequestInfo.completeReadResponse);
                jsonObject.put("requestEnd", httpRequestInfo.requestEnd);
                jsonObject.put("recycleCount", httpRequestInfo.recycleCount);

                // Only httpClientType 0 adds the twelve timing_ and request_log keys; any other
                // value gets only the common fields above and below.
                if (httpRequestInfo.httpClientType == 0) {
                    jsonObject.put("timing_dns", httpRequestInfo.dnsTime);
                    jsonObject.put("timing_connect", httpRequestInfo.connectTime);
                    jsonObject.put("timing_ssl", httpRequestInfo.sslTime);
                    jsonObject.put("timing_send", httpRequestInfo.sendTime);
                    jsonObject.put("timing_waiting", httpRequestInfo.ttfbMs);
                    jsonObject.put("timing_receive", httpRequestInfo.receiveTime);
                    jsonObject.put("timing_total", httpRequestInfo.totalTime);
                    jsonObject.put("timing_isSocketReused", httpRequestInfo.isSocketReused);
                    jsonObject.put("timing_totalSendBytes", httpRequestInfo.sentByteCount);
                    jsonObject.put("timing_totalReceivedBytes", httpRequestInfo.receivedByteCount);
                    jsonObject.put("timing_remoteIP", httpRequestInfo.remoteIp);
                    jsonObject.put("request_log", httpRequestInfo.requestLog);
                }
                // req_info is added only when extraInfo is non-null; otherwise the key is absent
                // rather than null.
                if (httpRequestInfo.extraInfo != null) {
                    jsonObject.put("req_info", httpRequestInfo.extraInfo);
                }
                // Set on every call that gets past the null check, as the last key.
                jsonObject.put("streaming", httpRequestInfo.downloadFile);
            } catch (JSONException ignored) {
            }
        }
    }

    /**
     * Order matters: the filter config and TtNetConfig come first, the dependency is registered
     * before tryInitTTNet receives the hooks, and kernel pre-init runs after that.
     */
    public static void initTTNet(Application application, AppInfoProvider appInfo, TtNetConfig.AppInfo configAppInfo) {
        if (PatchProxy.proxy(new Object[]{application, appInfo, configAppInfo}, null, patchRedirect, true, 8589).isSupported) {
            return;
        }
        // The outer catch swallows every Throwable without reporting, so a failure at any step
        // silently skips all the steps after it.
        try {
            try {
                // Four "rm" actions with act_priority 1001 to 1004, each with set_req_priority -1,
                // and query_filter_enabled set to 1. The first matches a host list under prefix
                // "/". The second and third match exact paths, and only the second has a
                // remove_list (openudid, oaid). The fourth matches host "*" under prefix "/" with
                // a remove_list of names such as mac_address, oaid and idfa.
                QueryFilterEngine.inst().setLocalCommonParamsConfig("{\"data\":{\n" +
                        "  \"query_filter_actions\": [\n" +
                        "    {\n" +
                        "      \"act_priority\": 1001,\n" +
                        "      \"action\": \"rm\",\n" +
                        "      \"param\": {\n" +
                        "        \"host_group\": [\n" +
                        "          \"*.link.alpha.example\",\n" +
                        "          \"link.alpha.example\",\n" +
                        "          \"link.bravo.example\",\n" +
                        "          \"link.charlie.example\",\n" +
                        "          \"z.delta.example\",\n" +
                        "          \"z.echo.example\",\n" +
                        "          \"z.foxtrot.example\",\n" +
                        "          \"z.alpha.example\",\n" +
                        "          \"z.golf.example\",\n" +
                        "          \"z.hotel.example\",\n" +
                        "          \"z.india.example\",\n" +
                        "          \"z.juliet.example\",\n" +
                        "          \"y.alpha.example\",\n" +
                        "          \"link-helper.kilo.example\",\n" +
                        "          \"l.echo.example\",\n" +
                        "          \"l.juliet.example\",\n" +
                        "          \"d.lima.example\",\n" +
                        "          \"d.mike.example\",\n" +
                        "          \"z.november.example\",\n" +
                        "          \"z.oscar.example\",\n" +
                        "          \"z.papa.example\",\n" +
                        "          \"z.quebec.example\",\n" +
                        "          \"link.romeo.example\",\n" +
                        "          \"z.sierra.example\",\n" +
                        "          \"lz.india.example\",\n" +
                        "          \"l.india.example\",\n" +
                        "          \"link.tango.example\",\n" +
                        "          \"h1link.uniform.example\",\n" +
                        "          \"w02link.uniform.example\",\n" +
                        "          \"cn-link.quebec.example\",\n" +
                        "          \"z.victor.example\"\n" +
                        "        ],\n" +
                        "        \"prefix_group\": [\n" +
                        "          \"/\"\n" +
                        "        ]\n" +
                        "      },\n" +
                        "      \"set_req_priority\": -1\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"act_priority\": 1002,\n" +
                        "      \"action\": \"rm\",\n" +
                        "      \"param\": {\n" +
                        "        \"equal_group\": [\n" +
                        "          \"/el/v0/app/home\",\n" +
                        "          \"/el/v0/app/getGlobalReach\",\n" +
                        "          \"/el/v0/app/getWsMsg\",\n" +
                        "          \"/el/v0/sou/search\",\n" +
                        "          \"/el/v0/app/listCollection\",\n" +
                        "          \"/el/v0/app/listLetter\"\n" +
                        "        ],\n" +
                        "        \"remove_list\": [\n" +
                        "          \"openudid\",\n" +
                        "          \"oaid\"\n" +
                        "        ]\n" +
                        "      },\n" +
                        "      \"set_req_priority\": -1\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"act_priority\": 1003,\n" +
                        "      \"action\": \"rm\",\n" +
                        "      \"param\": {\n" +
                        "        \"equal_group\": [\n" +
                        "          \"/el/v0/app/bookDetail\",\n" +
                        "          \"/el/v0/app/itemAction\",\n" +
                        "          \"/el/v0/app/listCollection\",\n" +
                        "          \"/el/v0/app/listLetter\",\n" +
                        "          \"/el/v0/app/reportUserInfo\",\n" +
                        "          \"/el/v0/sou/books\",\n" +
                        "          \"/el/v0/sou/feedback\",\n" +
                        "          \"/el/v0/sou/log\",\n" +
                        "          \"/el/v0/sou/questionDetection\",\n" +
                        "          \"/el/v0/sou/sug\",\n" +
                        "          \"/el/v0/vcloud/getImageXUploadAuthToken\",\n" +
                        "          \"/el/web/share/getBook\",\n" +
                        "          \"/2/user/info\",\n" +
                        "          \"/api/2/stress/user/info\",\n" +
                        "          \"/api/2/user/info\",\n" +
                        "          \"/passport/account/info\",\n" +
                        "          \"/passport/account/info/v2\",\n" +
                        "          \"/passport/user/info\",\n" +
                        "          \"/passport/user/login_device/list\",\n" +
                        "          \"/passport/web/account/info\",\n" +
                        "          \"/service/2/app_alert\",\n" +
                        "          \"/service/2/app_alert_check\",\n" +
                        "          \"/service/2/app_alert_rules\"\n" +
                        "        ]\n" +
                        "      },\n" +
                        "      \"set_req_priority\": -1\n" +
                        "    },\n" +
                        "    {\n" +
                        "      \"act_priority\": 1004,\n" +
                        "      \"action\": \"rm\",\n" +
                        "      \"param\": {\n" +
                        "        \"host_group\": [\n" +
                        "          \"*\"\n" +
                        "        ],\n" +
                        "        \"prefix_group\": [\n" +
                        "          \"/\"\n" +
                        "        ],\n" +
                        "        \"remove_list\": [\n" +
                        "          \"aliyun_uuid\",\n" +
                        "          \"mac_address\",\n" +
                        "          \"oaid\",\n" +
                        "          \"openudid\",\n" +
                        "          \"uuid\",\n" +
                        "          \"caid1\",\n" +
                        "          \"caid2\",\n" +
                        "          \"idfa\",\n" +
                        "          \"idfv\",\n" +
                        "          \"vid\"\n" +
                        "        ]\n" +
                        "      },\n" +
                        "      \"set_req_priority\": -1\n" +
                        "    }\n" +
                        "  ],\n" +
                        "  \"query_filter_enabled\": 1\n" +
                        "}}");
            } catch (JSONException e) {
                // A config that fails to parse is printed, and initialization goes on without it.
                e.printStackTrace();
            }
            TtNetConfig.install(configAppInfo);
            try {
                // The Application serves as the dependency's context. If construction or
                // registration throws, EnsureManager gets the message and initialization continues
                // without this dependency.
                TTNetDependency instance = new TTNetDependency(application, appInfo);
                TTNetInit.setTTNetDepend(instance);
            } catch (Throwable th) {
                EnsureManager.ensureNotReachHere(th.getMessage());
            }
            // The same Application is passed as both of the first two arguments, together with the
            // two static hooks defined above.
            TTNetInit.tryInitTTNet(application, application, apiProcessHook, monitorHook, null, true, false);
            // Kernel pre-init runs only after tryInitTTNet has returned without throwing.
            TTNetInit.preInitCronetKernel();
            f.a(true);
        } catch (Throwable th) {

        }
    }
}
