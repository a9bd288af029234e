/*
 * Process-wide logger, created lazily by the holder class on the first getInstance call. It
 * forwards a message to its LogSink under one fixed tag, but only when logging is enabled and the
 * message's severity bit is set in the level mask.
 */
package com.welsato.common.camera.sdk.log;

public class CameraLogger {
    private static final String TAG = "StableCamera";
    private static final byte MASK_ERR = 0x01;
    private static final byte MASK_WRN = MASK_ERR << 1;
    private static final byte MASK_INF = MASK_ERR << 2;
    private static final byte MASK_DBG = MASK_ERR << 3;
    private static final byte MASK_VRB = MASK_ERR << 4;

    /**
     * Mask 0x07 enables error, warning and info; debug (0x08) and verbose (0x10) messages are
     * dropped.
     */
    private byte level = MASK_ERR | MASK_WRN | MASK_INF;
    private boolean enabled = true;
    /**
     * Starts as a sink that discards everything.
     */
    private LogSink delegate = new NoOpLogSink();

    public static CameraLogger getInstance() {
        return LoggerHolder.INSTANCE;
    }

    public void logVerbose(String msg) {
        if (enabled && (level & MASK_VRB) != 0) {
            delegate.verbose(TAG, msg);
        }
    }

    public void logDebug(String msg) {
        if (enabled && (level & MASK_DBG) != 0) {
            delegate.debug(TAG, msg);
        }
    }

    public void logInfo(String msg) {
        if (enabled && (level & MASK_INF) != 0) {
            delegate.info(TAG, msg);
        }
    }

    public void logWarn(String msg) {
        if (enabled && (level & MASK_WRN) != 0) {
            delegate.warn(TAG, msg);
        }
    }

    public void logError(String msg) {
        if (enabled && (level & MASK_ERR) != 0) {
            delegate.error(TAG, msg);
        }
    }

    private static final class LoggerHolder {
        private static final CameraLogger INSTANCE = new CameraLogger();
    }
}
