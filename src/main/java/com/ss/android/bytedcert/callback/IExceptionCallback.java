/*
 * Callback receiving a thrown exception together with an integer type code.
 */
package com.ss.android.bytedcert.callback;

public interface IExceptionCallback {
    void onException(Throwable throwable, int type);
}
