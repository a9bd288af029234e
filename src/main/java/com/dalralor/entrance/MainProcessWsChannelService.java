/*
 * Reuses WsChannelService unchanged, adding and overriding nothing.
 */
package com.dalralor.entrance;

import com.bytedance.common.wschannel.server.WsChannelService;

public class MainProcessWsChannelService extends WsChannelService {
}
