/*
 * Times camera phases: each mark call stores a SystemClock.elapsedRealtime start, and the matching
 * log call takes the difference in milliseconds. When the caller passes valid and the duration
 * reaches 8 ms, the log call dispatches it through the MonitorDispatcher singleton. Report calls
 * forward failures immediately, with no timing. Every dispatch carries the current tag as its
 * bizName, so setTag should come before the calls it applies to. A start field keeps its value
 * until the next mark, so each log call measures from the most recent matching mark.
 */
package com.welsato.common.camera.sdk.monitor;

import android.os.SystemClock;

import com.welsato.common.camera.sdk.CameraException;

public final class CameraTimer {
    /**
     * Sent as the bizName with every dispatch; stays "undefined" until setTag is called.
     */
    private String tag = "undefined";
    private long openStartTime = 0;
    private long previewStartTime = 0;
    private long takePictureStartTime = 0;
    private long closeStartTime = 0;

    private long focusStartTime = 0;
    private final MonitorDispatcher dispatcher = MonitorDispatcher.getInstance();

    public String getTag() {
        return tag;
    }

    public void markOpenStart() {
        openStartTime = SystemClock.elapsedRealtime();
    }

    public void markPreviewStart() {
        previewStartTime = SystemClock.elapsedRealtime();
    }

    public void markFocusStart() {
        focusStartTime = SystemClock.elapsedRealtime();
    }

    public void markTakePictureStart() {
        takePictureStartTime = SystemClock.elapsedRealtime();
    }

    public void markCloseStart() {
        closeStartTime = SystemClock.elapsedRealtime();
    }

    public void setTag(final String tag) {
        this.tag = tag;
    }

    public void reportUncaughtException(final String cameraId, final CameraException exception) {
        dispatcher.dispatchUncaughtException(tag, cameraId, exception);
    }

    public void reportFocusFailed(final String cameraId, final boolean withException) {
        dispatcher.dispatchFocusFailed(tag, cameraId, withException);
    }

    public void reportSnapshotFailed(final String cameraId, final boolean withException) {
        dispatcher.dispatchSnapshotFailed(tag, cameraId, withException);
    }

    public void reportCameraError(final String cameraId, final CameraException exception) {
        dispatcher.dispatchCameraError(tag, cameraId, exception);
    }

    public void logOpenTime(final String cameraId, final boolean valid) {
        // The end time is read before the valid check, but with valid false nothing is sent.
        long openEndTime = SystemClock.elapsedRealtime();
        if (valid) {
            int openTime = (int) (openEndTime - openStartTime);
            if (!isValidDuration(openTime)) {
                return;
            }
            dispatcher.dispatchOpenTime(tag, cameraId, openTime);
        }
    }

    public void logCloseTime(final String cameraId, final boolean valid) {
        final long closeEndTime = SystemClock.elapsedRealtime();
        if (valid) {
            int closeTime = (int) (closeEndTime - closeStartTime);
            if (!isValidDuration(closeTime)) {
                return;
            }
            dispatcher.dispatchCloseTime(tag, cameraId, closeTime);
        }
    }

    public void logFocusTime(final String cameraId, final boolean valid) {
        long focusEndTime = SystemClock.elapsedRealtime();
        if (valid) {
            int focusTime = (int) (focusEndTime - focusStartTime);
            if (!isValidDuration(focusTime)) {
                return;
            }
            dispatcher.dispatchFocusTime(tag, cameraId, focusTime);
        }
    }

    public void logPreviewTime(final String cameraId, final boolean valid) {
        final long previewEndTime = SystemClock.elapsedRealtime();
        if (valid) {
            int previewTime = (int) (previewEndTime - previewStartTime);
            // First-frame time is measured from the open mark and preview time from the preview
            // mark; only the first-frame value is checked against the 8 ms floor.
            int firstFrameTime = (int) (previewEndTime - openStartTime);
            if (!isValidDuration(firstFrameTime)) {
                return;
            }
            // Both values go out only when the open mark precedes the preview mark. For example,
            // open at 1000, preview at 1300 and end at 1500 give a preview time of 200 and a
            // first-frame time of 500, so both are sent.
            if (firstFrameTime > previewTime) {
                dispatcher.dispatchPreviewTime(tag, cameraId, previewTime);
                dispatcher.dispatchFirstFrameTime(tag, cameraId, firstFrameTime);
            }
        }
    }

    public void logTakePictureTime(final String cameraId, final boolean isZSL, final boolean isYUV,
            final boolean valid) {
        long takePictureEndTime = SystemClock.elapsedRealtime();

        if (valid) {
            int cameraTime = (int) (takePictureEndTime - takePictureStartTime);
            if (!isValidDuration(cameraTime)) {
                return;
            }
            dispatcher.dispatchTakePictureTime(tag, cameraId, isZSL, isYUV, cameraTime);
        }
    }

    /**
     * Flags are taken as isYUV then isZSL, the reverse of logTakePictureTime.
     */
    public void reportTakePictureFailed(final String cameraId, final boolean isYUV,
            final boolean isZSL, final boolean withException) {
        dispatcher.dispatchTakePictureFailed(tag, cameraId, isYUV, isZSL, withException);
    }

    /**
     * 是否为有效时间
     */
    private boolean isValidDuration(final int duration) {
        // Durations under 8 ms are discarded: 7 is dropped and 8 is kept.
        return duration >= 8;
    }
}
