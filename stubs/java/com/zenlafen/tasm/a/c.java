/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.a;

import java.util.HashMap;
import java.util.Map;

/** An event an element sends to the page: the element's sign, the event name and its details. */
public class c {
  private final int sign;
  private final String name;
  private final Map<String, Object> details = new HashMap<>();

  public c(int sign, String name) {
    this.sign = sign;
    this.name = name;
  }

  public void a(String key, Object value) {
    details.put(key, value);
  }

  public int getSign() {
    return sign;
  }

  public String getName() {
    return name;
  }

  public Map<String, Object> getDetails() {
    return details;
  }
}
