/*
 * Lazily created singleton holding the XElementConfigLite passed to setConfig.
 */
package com.bytedance.ies.xelement

public class XElementInitializerLite private constructor() {

  /**
   * Calling getConfig before any setConfig throws UninitializedPropertyAccessException.
   */
  private lateinit var localConfig: XElementConfigLite

  public fun getConfig(): XElementConfigLite {
    return localConfig
  }

  public fun setConfig(value: XElementConfigLite) {
    localConfig = value
  }

  public companion object {
    private val sharedInstance: XElementInitializerLite by lazy {
      XElementInitializerLite()
    }

    public fun getInstance(): XElementInitializerLite {
      return sharedInstance
    }
  }
}
