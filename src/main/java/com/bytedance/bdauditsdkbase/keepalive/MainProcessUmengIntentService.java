package com.bytedance.bdauditsdkbase.keepalive;

import com.umeng.message.UmengIntentService;

/**
 * Declared only so the intent service is registered under this package; it adds no behaviour to
 * UmengIntentService.
 */
public class MainProcessUmengIntentService extends UmengIntentService {}
