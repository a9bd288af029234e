/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.react.bridge;

import java.util.HashMap;
import java.util.Iterator;

/** A ReadableMap over a plain HashMap. */
public class JavaOnlyMap extends HashMap<String, Object> implements ReadableMap {
  @Override
  public ReadableMapKeySetIterator keySetIterator() {
    final Iterator<String> keys = keySet().iterator();
    return new ReadableMapKeySetIterator() {
      @Override
      public boolean hasNextKey() {
        return keys.hasNext();
      }

      @Override
      public String nextKey() {
        return keys.next();
      }
    };
  }

  @Override
  public boolean hasKey(String name) {
    return containsKey(name);
  }

  @Override
  public boolean isNull(String name) {
    return get(name) == null;
  }

  @Override
  public String getString(String name) {
    Object value = get(name);
    return value == null ? null : value.toString();
  }

  @Override
  public boolean getBoolean(String name, boolean defaultValue) {
    Object value = get(name);
    return value instanceof Boolean ? (Boolean) value : defaultValue;
  }

  @Override
  public int getInt(String name, int defaultValue) {
    Object value = get(name);
    return value instanceof Number ? ((Number) value).intValue() : defaultValue;
  }

  @Override
  public double getDouble(String name, double defaultValue) {
    Object value = get(name);
    return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
  }
}
