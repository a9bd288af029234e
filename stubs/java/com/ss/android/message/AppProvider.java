// Stand-in for the push SDK's application holder (com.ss.android.message.AppProvider; no registry serves it): the
// SDK's init would hand it the application, which no push SDK does here, so getApp() takes the running
// application from the framework's ActivityThread the first time it is asked.
package com.ss.android.message;

import android.app.Application;

public class AppProvider {
    private static Application app;

    public static Application getApp() {
        if (app == null) {
            try {
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("no running application", e);
            }
        }
        return app;
    }
}
