package com.bytedance.bdauditsdkbase.keepalive;

import com.taobao.accs.data.MsgDistributeService;

/**
 * Declared only so the distribute service is registered under this package; it adds no behaviour
 * to MsgDistributeService.
 */
public class MainProcessMsgDistributeService extends MsgDistributeService {}
