// Sign-in stand-in: the session-token SDK's configuration (part of the plain replacement for the account
// SDK, written from the app's callers): the hosts whose requests carry the token.
package com.ss.android.token;

import java.util.ArrayList;
import java.util.List;

public class TTTokenConfig {
    long updateInterval;
    final List<String> hosts = new ArrayList<>();
    boolean tokenSign;

    public TTTokenConfig setUpdateInterval(long interval) {
        updateInterval = interval;
        return this;
    }

    public TTTokenConfig addHostList(List<String> hostList) {
        hosts.addAll(hostList);
        return this;
    }

    public TTTokenConfig setTokenSign(boolean sign) {
        tokenSign = sign;
        return this;
    }
}
