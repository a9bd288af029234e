package com.android.ttcjpaysdk.base.network.http;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * HttpManager's callback for a task sent without one: the answer is not read, only released.
 */
class DefaultCallback implements Callback {
    /**
     * Failures are ignored, since no caller waits on this answer.
     */
    @Override
    public void onFailure(Call call, IOException e) {
    }

    @Override
    public void onResponse(Call call, Response response) {
        // Closing the unread response frees its connection for reuse.
        response.close();
    }
}
