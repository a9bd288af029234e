/*
 * Declares one callback that reports JSON-formatted data with a context and an index.
 */
package com.android.ttcjpaysdk.base.a;

import android.content.Context;

public interface EventReporter {

    void report(Context ctx, String jsonFmtData, int publicParamsIndex);
}
