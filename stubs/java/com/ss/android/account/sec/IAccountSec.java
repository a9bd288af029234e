// Sign-in stand-in: the account SDK's security hook type (TTAccountConfig.getISec), part of the plain
// replacement for the account SDK, written from the app's callers. The sign-in stand-in runs no device
// risk checks, so it asks the hook nothing.
package com.ss.android.account.sec;

public interface IAccountSec {
}
