package com.bytedance.ies.xelement

public class XElementConfigHolder private constructor() {

  /**
   * Starts as a default config, whose settings callers fill in through getConfig.
   */
  private var localConfig: DeclarativeVideoConfig = DeclarativeVideoConfig()

  public fun getConfig(): DeclarativeVideoConfig {
    return localConfig
  }

  public companion object {
    /**
     * A single holder is created lazily and thread-safely on first getInstance.
     */
    private val lazy: Lazy<XElementConfigHolder> = kotlin.lazy {
      XElementConfigHolder()
    }

    public fun getInstance(): XElementConfigHolder {
      return lazy.value
    }
  }
}
