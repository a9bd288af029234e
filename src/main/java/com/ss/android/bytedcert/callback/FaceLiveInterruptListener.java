/*
 * Callback returning true when the face liveness flow should be interrupted.
 */
package com.ss.android.bytedcert.callback;

public interface FaceLiveInterruptListener {
    boolean shouldInterrupt();
}
