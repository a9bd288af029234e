/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.react.bridge;

/** A read-only map of the values a Lynx page passes (props, method params). */
public interface ReadableMap {
  ReadableMapKeySetIterator keySetIterator();

  boolean hasKey(String name);

  boolean isNull(String name);

  String getString(String name);

  boolean getBoolean(String name, boolean defaultValue);

  int getInt(String name, int defaultValue);

  double getDouble(String name, double defaultValue);
}
