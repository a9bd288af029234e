package com.bytedance.bdauditsdkbase.keepalive;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.ss.android.message.NotifyService;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class MainProcessNotifyService extends NotifyService {
  /**
   * Static, so a later instance overwrites the task of an earlier one; onBind waits on whichever
   * was stored last.
   */
  public static Future<?> creationTask;
  @Override
  public void onCreate() {
    creationTask = ExecutorHolder.getInstance().getPoolExecutor().submit(new Runnable() {
      @Override
      public void run() {
        MainProcessNotifyService.super.onCreate();
      }
    });
  }

  @Override
  public IBinder onBind(Intent intent) {
    // Blocks the binding thread until creation has finished, so super.onBind never sees a
    // half-built service. A failed or interrupted creation is only printed, and binding still goes
    // ahead.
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
        MainProcessNotifyService.super.onStartCommand(intent, flags, startId);
      }
    });
    // Always START_NOT_STICKY, so the system does not recreate the service.
    return Service.START_NOT_STICKY;
  }
}
