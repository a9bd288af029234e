/*
 * Immutable configuration made through its Builder. It carries an optional factory that creates a
 * play-box view delegate from a Context.
 */
package com.bytedance.ies.xelement

import android.content.Context

public class XElementConfigLite private constructor(
    public val declarativeVideoPlayBoxViewProvider: ((context: Context) -> DeclarativeVideoPlayBoxViewDelegate)?
) {
  public class Builder {
    private var declarativeVideoPlayBoxViewProvider: ((context: Context) -> DeclarativeVideoPlayBoxViewDelegate)? = null

    public fun setDeclarativeVideoPlayBoxViewProvider(
      declarativeVideoPlayBoxViewProvider: ((context: Context) -> DeclarativeVideoPlayBoxViewDelegate)?
    ): Builder {
      this.declarativeVideoPlayBoxViewProvider = declarativeVideoPlayBoxViewProvider
      return this
    }

    /**
     * The provider stays null unless the setter was called. The setter returns the builder for
     * chaining, and a later call overwrites an earlier one.
     */
    public fun build(): XElementConfigLite {
      return XElementConfigLite(declarativeVideoPlayBoxViewProvider)
    }
  }
}
