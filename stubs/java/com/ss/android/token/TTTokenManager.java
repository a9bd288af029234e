// Sign-in stand-in: the session-token SDK (part of the plain replacement for the account SDK, written from
// the app's callers). The token is the signed-in user's session, as the account stand-in keeps it; it goes
// into the X-Tt-Token header of requests to the configured hosts, and a token a response hands back is kept.
package com.ss.android.token;

import android.content.Context;
import android.net.Uri;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TTTokenManager {
    public static final String HEADER = "X-Tt-Token";
    private static final List<String> HOSTS = new CopyOnWriteArrayList<>();
    private static volatile String token;

    private TTTokenManager() {
    }

    public static void initialize(Context context, TTTokenConfig config) {
        HOSTS.addAll(config.hosts);
    }

    public static void addConfigHost(String host) {
        HOSTS.add(host);
    }

    public static String getXTTToken() {
        return token;
    }

    /** Keeps the session token (null when signed out). */
    public static void setXTTToken(String sessionToken) {
        token = sessionToken;
    }

    public static Map<String, String> addRequestHeader(String url) {
        String current = token;
        if (current == null || !isConfigHost(url)) {
            return Collections.emptyMap();
        }
        return Collections.singletonMap(HEADER, current);
    }

    private static boolean isConfigHost(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String configHost : HOSTS) {
            if (host.equals(configHost) || (configHost.startsWith(".") && host.endsWith(configHost))) {
                return true;
            }
        }
        return false;
    }
}
