/*
 * Enumerates camera facings with int codes 0 to 2. fromValue reverses a code and returns null for
 * any other, for example 3. DEFAULT picks a facing from what CameraSupport reports.
 */
package com.welsato.common.camera.sdk.option;

import android.content.Context;

import com.welsato.common.camera.sdk.CameraSupport;
import com.welsato.common.camera.sdk.log.CameraLogger;

/**
 * 选择使用的摄像头（后置、前置、外接）
 */
public enum Facing implements CameraOption {
  BACK(0),
  FRONT(1),
  EXTERNAL(2);

  private int value;

  public int value() {
    return value;
  }

  public static Facing fromValue(int value) {
    for (Facing facing : values()) {
      if (facing.value() == value) {
        return facing;
      }
    }
    return null;
  }

  /**
   * Prefers BACK, then FRONT. A null context, neither facing found, or any exception from the
   * support checks (logged) yields BACK, so EXTERNAL is never returned here.
   */
  public static Facing DEFAULT(Context context) {
    // 获取方向一些异常，保护意外的情况，默认使用后置
    try {
      if (context == null) {
        return BACK;
      }
      if (CameraSupport.hasFacing(context, BACK)) {
        return BACK;
      }
      if (CameraSupport.hasFacing(context, FRONT)) {
        return FRONT;
      }
    } catch (Exception e) {
      CameraLogger.getInstance().logError("Facing default e: " + e);
    }
    return BACK;
  }

  Facing(int value) {
    this.value = value;
  }

}
