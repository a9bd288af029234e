/*
 * Builds one shared route table by creating generated mapping classes by name and letting each one
 * write its path-to-class entries into it. loadMappings resolves the default class first and then
 * one class per host. A host class that puts a path that already exists replaces the default
 * entry, because HashMap.put overwrites. A class is skipped if it is missing, can't be created, or
 * doesn't implement IMappingInitializer.
 */
package com.dalralor.platform.router.loader;

import android.text.TextUtils;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;
import com.bytedance.router.IMappingInitializer;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MappingLoader {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created eagerly when the class initializes, so getInstance needs no locking.
     */
    private static MappingLoader instance = new MappingLoader();
    private Object lock = new Object();
    /**
     * Live map that every initializer writes into and that loadMappings returns; entries build up
     * across calls and nothing here clears them.
     */
    private Map<String, String> mappings = new HashMap();
    private static String mappingClassNameFormat = "com.dalralor.platform.router.mapping.merge.RouteFragment$$Mapping$$%s";
    private static String defaultMappingClassName = "com.dalralor.platform.router.mapping.merge.RouteFragment$$Mapping";

    MappingLoader() {
    }

    public static MappingLoader getInstance() {
        return instance;
    }

    public Map<String, String> loadMappings(List<String> allHosts) {
        // When the proxy result isSupported, its result replaces the whole load.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{allHosts}, this, changeQuickRedirect, false, 6801);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        loadMappingInitializer("");
        for (String host : allHosts) {
            loadMappingInitializer(host);
        }
        return this.mappings;
    }

    private boolean loadMappingInitializer(String hostMerged) {
        boolean result = false;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{hostMerged}, this, changeQuickRedirect, false, 6802);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        String clazzName = defaultMappingClassName;
        // An empty name selects the default class; for host "a.b" the format yields
        // RouteFragment$$Mapping$$a_b.
        if (!TextUtils.isEmpty(hostMerged)) {
            // Generated per-host mapping classes use '_' in place of '.'
            clazzName = String.format(mappingClassNameFormat, hostMerged.replace(".", "_"));
        }
        try {
            Object instance = Class.forName(clazzName).newInstance();
            if (instance instanceof IMappingInitializer) {
                // Initializer writes into the shared HashMap are serialized across threads.
                synchronized (this.lock) {
                    ((IMappingInitializer) instance).init(this.mappings);
                    result = true;
                }
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return result;
    }
}
