// Sign-in stand-in: the session-token SDK's factory (part of the plain replacement for the account SDK,
// written from the app's callers), which the app asks for the SDK version by reflection.
package com.ss.android.token;

public final class TokenFactory {
    private static final TokenFactory INSTANCE = new TokenFactory();

    private TokenFactory() {
    }

    public static TokenFactory getInstance() {
        return INSTANCE;
    }

    public String getSdkVersion() {
        return "standin";
    }
}
