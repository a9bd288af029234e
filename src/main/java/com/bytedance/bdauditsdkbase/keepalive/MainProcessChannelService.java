package com.bytedance.bdauditsdkbase.keepalive;

import com.taobao.accs.ChannelService;

/**
 * Declared only so the channel service can be registered under this package; it adds no behaviour
 * to ChannelService.
 */
public class MainProcessChannelService extends ChannelService {}
