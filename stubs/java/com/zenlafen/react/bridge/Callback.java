/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.react.bridge;

/** Answers a page's call; the first argument is the result code. */
public interface Callback {
  void invoke(Object... args);
}
