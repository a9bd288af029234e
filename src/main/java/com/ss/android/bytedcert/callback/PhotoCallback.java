/*
 * PickCallback gets a type and answers through ResultCallBack with strings, code and message.
 */
package com.ss.android.bytedcert.callback;

public interface PhotoCallback {

    interface PickCallback {
        void onPick(int type, ResultCallBack callBack);
    }

    interface ResultCallBack {
       void onResult(String[] result, int code, String message);
    }
}
