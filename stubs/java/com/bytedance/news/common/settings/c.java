/*
 * Stand-in for the settings framework's config (not served by any registry), built by c.a():
 * the application context, the service that requests settings, whether this is the main process
 * (only the main process requests), an optional logger and an optional listener of the
 * experiment version.
 */
package com.bytedance.news.common.settings;

import android.content.Context;

public class c {
    final Context context;
    final com.bytedance.news.common.settings.api.c requestService;
    final boolean mainProcess;
    final com.bytedance.news.common.settings.api.g logger;
    final com.bytedance.news.common.settings.api.e abVersionListener;

    private c(Builder builder) {
        context = builder.context;
        requestService = builder.requestService;
        mainProcess = builder.mainProcess;
        logger = builder.logger;
        abVersionListener = builder.abVersionListener;
    }

    public static Builder a() {
        return new Builder();
    }

    public static class Builder {
        private Context context;
        private com.bytedance.news.common.settings.api.c requestService;
        private boolean mainProcess = true;
        private com.bytedance.news.common.settings.api.g logger;
        private com.bytedance.news.common.settings.api.e abVersionListener;

        public Builder a(Context context) {
            this.context = context;
            return this;
        }

        public Builder a(com.bytedance.news.common.settings.api.c requestService) {
            this.requestService = requestService;
            return this;
        }

        public Builder a(boolean mainProcess) {
            this.mainProcess = mainProcess;
            return this;
        }

        public Builder a(com.bytedance.news.common.settings.api.g logger) {
            this.logger = logger;
            return this;
        }

        public Builder a(com.bytedance.news.common.settings.api.e abVersionListener) {
            this.abVersionListener = abVersionListener;
            return this;
        }

        public c a() {
            return new c(this);
        }
    }
}
