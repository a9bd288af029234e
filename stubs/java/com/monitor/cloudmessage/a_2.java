/*
 * Stand-in for the cloud-message (remote diagnostics command) SDK's entry (com.monitor.cloudmessage, named
 * a_2 as its callers name it; not served by any registry): no command channel reaches this machine, so the
 * upload consumers the host registers are kept and never asked.
 */
package com.monitor.cloudmessage;

import com.monitor.cloudmessage.b.c;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class a_2 {
    private static final List<c> consumers = new CopyOnWriteArrayList<>();

    private a_2() {
    }

    public static void a(c consumer) {
        if (consumer != null) {
            consumers.add(consumer);
        }
    }
}
