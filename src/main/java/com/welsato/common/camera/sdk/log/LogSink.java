/*
 * Output target for CameraLogger, with one method per severity, each given a tag and a message.
 */
package com.welsato.common.camera.sdk.log;

public interface LogSink {

    void verbose(String tag, String message);

    void debug(String tag, String message);

    void info(String tag, String message);

    void warn(String tag, String message);

    void error(String tag, String message);
}
