package com.dalralor.account.login;

import android.os.Bundle;

/**
 * Callback for the steps of a login flow; codes and bundles carry the result or the failure.
 */
public interface LoginCallback {
    void onStart();

    void onSuccess(int code, Bundle data);

    void onLoading(boolean loading);

    void onCancel();

    void onFailure(int code, Bundle data);

    void onFinish();
}
