package com.bytedance.bdauditsdkbase.keepalive;

import android.app.Service;
import android.content.Intent;

import com.ss.android.message.log.LogService;

public class MainProcessLogService extends LogService {

  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    ExecutorHolder.getInstance().getBackgroundExecutor().execute(new Runnable() {
      @Override
      public void run() {
        MainProcessLogService.super.onStartCommand(intent, flags, startId);
      }
    });
    // Always returns START_NOT_STICKY so the system does not restart the service on its own.
    return Service.START_NOT_STICKY;
  }
}
