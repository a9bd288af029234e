// Sign-in stand-in: the account SDK's network hook type (TTAccountConfig.getNetwork), part of the plain
// replacement for the account SDK, written from the app's callers. The sign-in stand-in sends its passport
// requests itself (PassportHttp, okhttp), so it asks the hook nothing.
package com.bytedance.sdk.account;

public interface d_2 {
}
