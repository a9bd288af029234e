/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.behavior.utils;

import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.ReadableMap;

/** Calls a method a page invokes on an element, by its name. */
public interface a<T> {
  void invoke(T ui, String method, ReadableMap params, Callback callback);
}
