package com.dalralor.platform.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.bytedance.news.common.service.manager.ServiceManager;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs without Robolectric, since registering and looking up a service here needs no Android
 * runtime.
 */
public class ServicesTest {

    static class RecordingLog implements IELLogServices {
        final List<String> lines = new ArrayList<>();

        @Override public void d(String tag, String msg) { lines.add("d " + tag + " " + msg); }
        @Override public void e(String tag, String msg) { lines.add("e " + tag + " " + msg); }
        /**
         * The throwable overloads record only the tag and the message.
         */
        @Override public void e(String tag, String msg, Throwable tr) { lines.add("e " + tag + " " + msg); }
        @Override public void i(String tag, String msg) { lines.add("i " + tag + " " + msg); }
        @Override public void w(String tag, String msg) { lines.add("w " + tag + " " + msg); }
        @Override public void w(String tag, String msg, Throwable tr) { lines.add("w " + tag + " " + msg); }
    }

    @Test
    public void registeredImplementationComesBackAndTheLogDelegateUsesIt() {
        // Nothing is registered for the pay service, so the lookup gives null.
        assertNull(Services.INSTANCE.getPayService());

        RecordingLog log = new RecordingLog();
        // After this, Services returns this very instance and LogDelegate writes through it.
        ServiceManager.registerService(IELLogServices.class, log);

        assertSame(log, Services.INSTANCE.getELLogServices());
        LogDelegate.INSTANCE.w("Router", "no route");
        assertEquals("w Router no route", log.lines.get(0));
    }
}
