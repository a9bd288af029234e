package com.bytedance.platform.godzilla.debug;

public final class R {
  public static final class string {
    public static final int app_name = 2131755138;

    private string() {
    }
  }
}
