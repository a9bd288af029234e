package com.bytedance.ies.xbridge.base.runtime.depend;

import android.app.Activity;

import java.util.Map;

/**
 * The host's signed-in user, and its login and logout flows.
 */
public interface IHostUserDepend {
    boolean hasLogin();

    String getUserId();

    String getSecUid();

    String getUniqueID();

    String getNickname();

    String getAvatarURL();

    String getBoundPhone();

    void login(Activity activity, LoginStatusCallback loginStatusCallback, Map<String, String> params);

    void logout(Activity activity, LogoutStatusCallback logoutStatusCallback, Map<String, String> params);

    /**
     * Every callback defaults to doing nothing, so a caller overrides only the outcomes it
     * handles.
     */
    interface LoginStatusCallback {
        default void onSuccess() {
        }

        default void onFail() {
        }

        default void onCancel() {
        }
    }

    /**
     * Logout has no cancel outcome, only success or failure.
     */
    interface LogoutStatusCallback {
        default void onSuccess() {
        }

        default void onFail() {
        }
    }
}
