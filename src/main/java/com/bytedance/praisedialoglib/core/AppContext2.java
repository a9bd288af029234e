/*
 * Lazily created process-wide singleton, built through the holder idiom, that exposes an
 * Application reference. getApplication returns null until that field is assigned.
 */
package com.bytedance.praisedialoglib.core;

import android.app.Application;

public class AppContext2
{
    private Application application;

    private static class Holder
    {
        private static AppContext2 instance = new AppContext2();
    }

    private AppContext2()
    {
    }

    public Application getApplication() {
        return application;
    }

    public static AppContext2 getInstance()
    {
        return Holder.instance;
    }
}
