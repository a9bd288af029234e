/*
 * LogSink that discards every message at every severity. CameraLogger starts with it as its
 * delegate, so log calls produce no output while it stays installed.
 */
package com.welsato.common.camera.sdk.log;

public class NoOpLogSink implements LogSink {

    @Override
    public void verbose(String tag, String message) {
        // No-op
    }

    @Override
    public void debug(String tag, String message) {
        // No-op
    }

    @Override
    public void info(String tag, String message) {
        // No-op
    }

    @Override
    public void warn(String tag, String message) {
        // No-op
    }

    @Override
    public void error(String tag, String message) {
        // No-op
    }
}
