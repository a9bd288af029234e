package com.bytedance.bdauditsdkbase.keepalive;

import android.app.Service;
import android.content.Intent;

import com.bytedance.common.process.service.CrossProcessServiceForPushService;

public class MainProcessCrossProcessServiceForPushService extends CrossProcessServiceForPushService {

  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    ExecutorHolder.getInstance().getBackgroundExecutor().execute(new Runnable() {
      @Override
      public void run() {
        MainProcessCrossProcessServiceForPushService.super.onStartCommand(intent, flags, startId);
      }
    });
    // Always returns START_NOT_STICKY, whatever the inherited method would return, so the system
    // does not recreate the service after it is killed.
    return Service.START_NOT_STICKY;
  }
}
