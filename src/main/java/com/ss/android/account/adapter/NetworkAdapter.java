package com.ss.android.account.adapter;

import com.bytedance.sdk.account.d_2;

/**
 * The network hook that AccountInitTask's configuration hands the account SDK; the SDK asks it
 * nothing here (its passport requests go out through its own client).
 */
public class NetworkAdapter implements d_2 {
}
