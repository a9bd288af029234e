/*
 * Stand-in for the agile logger's configuration (not served by any registry): the directory that
 * ALog writes its files to (the app's files/alog unless set), the cap on the directory's total
 * size and the size at which a file is closed and the next one started.
 */
package com.ss.android.agilelogger;

import android.content.Context;

import java.io.File;

public final class ALogConfig {
    private final String logDirPath;
    private final long maxDirSize;
    private final long perSize;

    private ALogConfig(Builder builder) {
        this.logDirPath = builder.logDirPath;
        this.maxDirSize = builder.maxDirSize;
        this.perSize = builder.perSize;
    }

    public String getLogDirPath() {
        return logDirPath;
    }

    public long getMaxDirSize() {
        return maxDirSize;
    }

    public long getPerSize() {
        return perSize;
    }

    public static final class Builder {
        private final String logDirPath;
        private long maxDirSize = 20 * 1024 * 1024;
        private long perSize = 2 * 1024 * 1024;

        public Builder(Context context) {
            this.logDirPath = new File(context.getFilesDir(), "alog").getAbsolutePath();
        }

        public Builder setMaxDirSize(int maxDirSize) {
            this.maxDirSize = maxDirSize;
            return this;
        }

        public Builder setPerSize(int perSize) {
            this.perSize = perSize;
            return this;
        }

        public ALogConfig build() {
            return new ALogConfig(this);
        }
    }
}
