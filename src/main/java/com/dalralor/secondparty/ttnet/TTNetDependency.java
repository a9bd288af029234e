/*
 * Gives the network library, through d_2, an application context, fixed host names, a log level
 * taken from AppInfoProvider, and key-value storage backed by MultiProcessSharedProvider. Many
 * methods first call PatchProxy.proxy and, when the result reports isSupported, return that result
 * instead of running their own body. a(String) splits a comma-separated host list and passes it to
 * TTTokenManager. a(Context, Map) writes typed values that a(Context, String, int) and a(Context,
 * String, String) read back. The remaining callbacks return fixed values or do nothing.
 */
package com.dalralor.secondparty.ttnet;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.apm.b_2;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.ttnet.d_2;
import com.ss.android.token.TTTokenManager;
import com.dalralor.foundation.utils.AppInfoProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * `TTNet 依赖`
 */
public class TTNetDependency implements d_2 {

    /**
     * Shared by every PatchProxy.proxy call in this class; each guarded method returns the proxy's
     * result whenever isSupported is set.
     */
    public static ChangeQuickRedirect patchRedirect;
    private Context context;
    private AppInfoProvider appInfo;

    @Override
    public Context getContext() {
        return this.context;
    }

    @Override
    public String[] c() {
        // A new array is built on each call, so a caller that changes it does not affect later
        // calls.
        return new String[]{"ctrl-a.whiskey.example", "ctrl-b.whiskey.example", "ctrl-c.whiskey.example"};
    }

    @Override
    public int i() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8640);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // appInfo comes from the constructor and is not null-checked, so an instance built with a
        // null AppInfoProvider throws here.
        return appInfo.getLogLevel();
    }

    @Override
    public Map<String, String> j() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, patchRedirect, false, 8644);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        // A new map is built on each call; unlike the other two values, the "boe" value begins
        // with a dot.
        Map<String, String> hashMap = new HashMap<>();
        hashMap.put("httpdns", "dns.xray.example");
        hashMap.put("netlog", "report.whiskey.example");
        hashMap.put("boe", ".test-gw.yankee.example");
        return hashMap;
    }

    @Override
    public void a(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, patchRedirect, false, 8638).isSupported) {
            return;
        }

        // A null or empty string returns without calling TTTokenManager.
        if (!TextUtils.isEmpty(str)) {
            List arrayList = new ArrayList();
            String[] split = str.split(",");
            if (split.length > 0) {
                for (String str2 : split) {
                    if (!TextUtils.isEmpty(str2)) {
                        // Example: ".a.example,,b.example" splits to ".a.example", "" and
                        // "b.example"; the empty piece is skipped and the leading dot removed,
                        // giving ["a.example", "b.example"]. A lone "." is kept, because the
                        // length must exceed 1.
                        if (str2.length() > 1 && str2.startsWith(".")) {
                            str2 = str2.substring(1);
                        }
                        arrayList.add(str2);
                    }
                }
            }
            // Runs even when no host survived. For example, ",,," splits to an empty array,
            // because String.split drops trailing empty strings, so an empty list is passed.
            TTTokenManager.addConfigHost(arrayList);
        }
    }

    public TTNetDependency(Context context, AppInfoProvider appInfo) {
        this.context = context;
        this.appInfo = appInfo;
    }


    @Override
    public void a(Context context, Map<String, ?> map) {
        if (PatchProxy.proxy(new Object[]{context, map}, this, patchRedirect, false, 8643).isSupported) {
            return;
        }
        try {
            // The editor is opened before the null check, so a null map opens one but never
            // applies it.
            com.dalralor.secondparty.ttnet.MultiProcessSharedProvider.Editor instance = com.dalralor.secondparty.ttnet.MultiProcessSharedProvider.edit(context);
            if (map != null) {
                Iterator<? extends Map.Entry<String, ?>> it2 = map.entrySet().iterator();
                while (it2.hasNext()) {
                    Map.Entry<String, ?> next = it2.next();
                    Object value = next.getValue();
                    // Only Integer, Long, Float, Boolean and String values are stored; others,
                    // such as Double or null, are skipped without notice.
                    if (value instanceof Integer) {
                        instance.putInt(next.getKey(), ((Integer) value).intValue());
                    } else if (value instanceof Long) {
                        instance.putLong(next.getKey(), ((Long) value).longValue());
                    } else if (value instanceof Float) {
                        instance.putFloat(next.getKey(), ((Float) value).floatValue());
                    } else if (value instanceof Boolean) {
                        instance.putBoolean(next.getKey(), ((Boolean) value).booleanValue());
                    } else if (value instanceof String) {
                        instance.putString(next.getKey(), (String) value);
                    }
                }
                // All puts are applied together; any Throwable from the editor is caught below and
                // dropped, so a failed write gives no signal.
                instance.apply();
            }
        } catch (Throwable th) {
            // Do nothing
        }
    }


    @Override
    public void a(String str, JSONObject jSONObject) {
        if (PatchProxy.proxy(new Object[]{str, jSONObject}, this, patchRedirect, false, 8639).isSupported) {
            return;
        }
        // Forwards both arguments unchanged to b_2.a once the patch check has passed.
        b_2.a(str, jSONObject);
    }


    @Override
    public boolean a() {
        // fillTimingInfo reads this value as cronet_plugin_install whenever this object is the
        // registered dependency.
        return true;
    }


    @Override
    public boolean b() {
        return true;
    }


    @Override
    public String f() {
        return null;
    }


    @Override
    public String d() {
        return "whiskey.example";
    }


    @Override
    public String e() {
        return "zulu.example";
    }


    @Override
    public void g() {
        // empty
    }


    @Override
    public int a(Context context, String str, int i2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, str, new Integer(i2)}, this, patchRedirect, false, 8641);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        // Reads through the same provider that a(Context, Map) writes to, passing i2 as the
        // default value for key str.
        return com.dalralor.secondparty.ttnet.MultiProcessSharedProvider.getShared(context).getInt(str, i2);
    }


    @Override
    public String a(Context context, String str, String str2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context, str, str2}, this, patchRedirect, false, 8642);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Reads a String from the same store, passing str2 as the default value for key str.
        return com.dalralor.secondparty.ttnet.MultiProcessSharedProvider.getShared(context).getString(str, str2);
    }


    @Override
    public void a(Context context, JSONObject jSONObject) {
        // empty
    }


    @Override
    public void a(Context context, String str, String str2, JSONObject jSONObject) {
        // Once the patch check has passed, the method does nothing.
        if (PatchProxy.proxy(new Object[]{context, str, str2, jSONObject}, this, patchRedirect, false, 8645).isSupported) {
            return;
        }
    }


    @Override
    public ArrayList<String> h() {
        return null;
    }
}
