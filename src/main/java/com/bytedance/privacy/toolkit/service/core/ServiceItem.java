package com.bytedance.privacy.toolkit.service.core;

import android.os.IBinder;

/**
 * Holds what active needs to proxy one service: the stub and interface class names, the raw binder
 * and the handler.
 */
public class ServiceItem {

    public String stub;
    public String iService;
    public IBinder raw;
    public IBinder proxy;
    public IServiceHookBase handler;

    /**
     * The names start empty and the handler null until the switch in active fills them.
     */
    public ServiceItem(IBinder raw) {
        this.stub = "";
        this.iService = "";
        this.raw = null;
        this.proxy = null;
        this.handler = null;
        this.raw = raw;
    }
}
