package com.bytedance.ies.xelement

public class XElementConfigHolder private constructor() {

  /**
   * getConfig throws UninitializedPropertyAccessException until this is assigned.
   */
  private lateinit var localConfig: DeclarativeVideoConfig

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
