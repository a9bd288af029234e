/*
 * Enum of the two camera API choices, each tagged with an int code (0 or 1) that fromValue maps
 * back, returning null for any other code.
 */
package com.welsato.common.camera.sdk.option;

import android.content.Context;

import com.welsato.common.camera.sdk.CameraSupport;

/**
 * 选择相机使用的 API 版本（API1 或 API2）
 */
public enum APILevel implements CameraOption {

  API1(0),
  API2(1);

  private int value;

  public int value() {
    return value;
  }

  public static APILevel fromValue(int value) {
    for (APILevel facing : values()) {
      if (facing.value() == value) return facing;
    }
    return null;
  }

  /**
   * Without the device check this always gives API1; with it, API2 only when CameraSupport reports
   * API2 support.
   */
  public static APILevel DEFAULT(Context context, boolean useDeviceSupportLevel) {
    if (useDeviceSupportLevel) {
      return CameraSupport.isApi2Supported(context) ? API2 : API1;
    }
    return API1;
  }

  APILevel(int value) {
    this.value = value;
  }

}
