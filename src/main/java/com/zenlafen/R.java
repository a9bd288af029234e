package com.zenlafen;

public final class R {

  public static final class drawable {
    private drawable() {
    }

    public static final int iccdf = 2131231277;
  }

}
