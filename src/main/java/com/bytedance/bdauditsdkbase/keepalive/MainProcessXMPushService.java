package com.bytedance.bdauditsdkbase.keepalive;

import android.app.Service;
import android.content.Intent;

import com.xiaomi.push.service.XMPushService;

public class MainProcessXMPushService extends XMPushService {

  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    ExecutorHolder.getInstance().getBackgroundExecutor().execute(new Runnable() {
      @Override
      public void run() {
        MainProcessXMPushService.super.onStartCommand(intent, flags, startId);
      }
    });
    // Always START_NOT_STICKY so the system does not restart the service.
    return Service.START_NOT_STICKY;
  }
}
