/*
 * Counts down whole seconds on a Handler. start resets the remaining count to the total and posts
 * message 101 one second ahead. Each delivery calls tick, which decrements the count, reposts
 * while time remains and reports the new value to the listener, calling onFinish when the count
 * reaches zero. cancel removes pending 101 messages, and restart is cancel followed by start. The
 * handler is created in the constructor, so it uses the constructing thread's looper and the
 * callbacks run on that thread.
 */
package com.dalralor.foundation.utils;

import android.os.Handler;
import android.os.Message;

import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.lang.ref.SoftReference;

/**
 * 简单倒计时封装，每秒回调一次剩余秒数
 */
public final class CountdownTimer {
  public static ChangeQuickRedirect changeQuickRedirect;
  private final CountdownTimer.CountdownListener listener;
  private final Handler handler;
  private final long totalSeconds;
  /**
   * Never negative, because start and tick both clamp it to 0.
   */
  private long remainingSeconds;

  /**
   * @param life 总时间（秒）
   */
  public CountdownTimer(int life, CountdownTimer.CountdownListener listener) {
    this.totalSeconds = life;
    this.listener = listener;
    this.handler = new CountdownTimer.CountdownHandler(this);
  }

  public void restart() {
    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4897).isSupported) {
      // Cancelling first drops any pending tick, so two chains never run together and each second
      // is counted once.
      this.cancel();
      this.start();
    }
  }

  public void start() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4898).isSupported) {
      return;
    } else {
      this.remainingSeconds = this.totalSeconds;
      // Example: life 0 or a negative life reports onTick(0) once, posts no message and never
      // calls onFinish.
      if (this.remainingSeconds <= 0L) {
        this.remainingSeconds = 0L;
      } else {
        // Example: life 3 reports 3 at once, then 2, 1 and 0 one second apart, with onFinish right
        // after the 0.
        this.handler.sendEmptyMessageDelayed(101, 1000L);
      }

      if (this.listener != null) {
        this.listener.onTick(this.remainingSeconds);
      }

    }
  }

  public void tick(Message msg) {
    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 4899).isSupported) {
      return;
    } else {
      --this.remainingSeconds;
      if (this.remainingSeconds <= 0L) {
        this.remainingSeconds = 0L;
      } else {
        this.handler.sendEmptyMessageDelayed(101, 1000L);
      }

      if (this.listener != null) {
        this.listener.onTick(this.remainingSeconds);
        // After the zero tick no further message is posted. onFinish fires only when a listener
        // exists.
        if (this.remainingSeconds <= 0L) {
          this.listener.onFinish();
        }
      }

    }
  }

  public void cancel() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 4900).isSupported) {
      return;
    } else {
      this.handler.removeMessages(101);
    }
  }

  private static class CountdownHandler extends Handler {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The soft reference means the handler does not keep the timer alive. Once the reference is
     * cleared, deliveries are dropped.
     */
    private final SoftReference<CountdownTimer> timerRef;

    CountdownHandler(CountdownTimer activity) {
      this.timerRef = new SoftReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 4896).isSupported) {
        return;
      } else if (this.timerRef != null && this.timerRef.get() != null) {
        this.timerRef.get().tick(msg);
      }

    }
  }

  public interface CountdownListener {
    void onTick(long remainingSeconds);

    void onFinish();
  }
}
