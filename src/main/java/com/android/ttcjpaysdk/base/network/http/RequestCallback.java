package com.android.ttcjpaysdk.base.network.http;

import okhttp3.Callback;

/**
 * The answer handler a RequestTask carries; HttpManager hands it to okhttp as the call's callback.
 */
public interface RequestCallback extends Callback {
}
