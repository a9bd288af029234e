package com.bytedance.bdauditsdkbase.keepalive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.bytedance.common.wschannel.server.WsChannelService;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class MainProcessWsChannelService extends WsChannelService {
  Future<?> creationTask = null;
  @Override
  public void onCreate() {
    creationTask = ExecutorHolder.getInstance().getPoolExecutor().submit(new Runnable() {
      @Override
      public void run() {
        MainProcessWsChannelService.super.onCreate();
      }
    });
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Waits for creation before binding. Errors are printed and binding continues, so super.onBind
    // may run on a service whose creation failed.
    try {
      creationTask.get();
    } catch (ExecutionException e) {
      e.printStackTrace();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
    return super.onBind(intent);
  }

  @Override
  public void onStart(Intent i, final int id) {
    super.onStart(i, id);
  }

  @Override
  public int onStartCommand(final Intent intent, final int flags, final int startId) {
    ExecutorHolder.getInstance().getPoolExecutor().execute(new Runnable() {
      @Override
      public void run() {
        MainProcessWsChannelService.super.onStartCommand(intent, flags, startId);
      }
    });
    // Always START_NOT_STICKY so the system does not restart the service.
    return Service.START_NOT_STICKY;
  }
}
