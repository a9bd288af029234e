package com.dalralor.account.login;

import android.os.Bundle;

/**
 * Callback for the steps of a login flow; codes and bundles carry the next page and its arguments.
 */
public interface LoginCallback {
    void onComplete();

    void onCancel();

    void onSuccess();

    void onError(int fragmentType, Bundle bundle);

    void onResult(int fragmentType, Bundle bundle);

    void setLoading(boolean loading);
}
