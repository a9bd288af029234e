/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.behavior;

import com.zenlafen.react.bridge.ReadableMap;

/** The props that changed on one element, as the page sent them. */
public class o {
  public final ReadableMap a;

  public o(ReadableMap props) {
    this.a = props;
  }

  /** The boolean value of a prop, or the default. */
  public boolean a(String name, boolean defaultValue) {
    return a.getBoolean(name, defaultValue);
  }

  /** The string value of a prop. */
  public String c(String name) {
    return a.getString(name);
  }
}
