// Sign-in stand-in: the account SDK's captcha hook type (TTAccountConfig.getIBdTruing), part of the plain
// replacement for the account SDK, written from the app's callers. The sign-in stand-in asks for no
// captcha, so it asks the hook nothing.
package com.ss.android.account.dbtring;

public interface IBdTruing {
}
