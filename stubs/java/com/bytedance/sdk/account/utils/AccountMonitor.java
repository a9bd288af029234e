// Sign-in stand-in: the account SDK's monitor under the readable name its adapter implements
// (MonitorAdapter); the same type as e, which the SDK's configuration hands out.
package com.bytedance.sdk.account.utils;

public interface AccountMonitor extends e {
}
