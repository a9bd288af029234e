/*
 * Collects key/value pairs in a data object and, on report, posts a task to MiraExecutors.EXECUTOR
 * that passes the event name, header, data and extra to b_2.a, ignoring any Throwable. The task
 * reads the name through getEventName, so a subclass override takes effect, and it reads data when
 * it runs, not when report is called.
 */
package com.bytedance.mira.log.report;

import com.bytedance.apm.b_2;
import com.bytedance.mira.executor.MiraExecutors;

import org.json.JSONObject;

public class EventReport2 {
    private JSONObject header;
    private JSONObject data;
    private JSONObject extra;
    private String eventName;


    protected String getEventName() {
        return eventName;
    }

    public EventReport2() {

    }


    public void report() {
        MiraExecutors.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    b_2.a(getEventName(), header, data, extra);
                } catch (Throwable ignored) {

                }
            }
        });
    }

    public EventReport2(String name) {
        eventName = name;
    }

    public void put(String key, Object value) {
        // data is created on the first put and stays null until then.
        if (data == null) {
            data = new JSONObject();
        }
        putSafely(data, key, value);
    }

    private void putSafely(JSONObject data, String key, Object log) {
        try {
            data.put(key, log);
        } catch (Throwable ignored) {

        }
    }


}
