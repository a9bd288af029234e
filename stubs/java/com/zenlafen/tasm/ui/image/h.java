/* Stand-in for the Lynx renderer's image elements (renamed package com.zenlafen): no engine runs
 * here, so it gives no element of its own; the host adds its custom elements to the list. */
package com.zenlafen.tasm.ui.image;

import com.zenlafen.tasm.behavior.a_2;
import java.util.ArrayList;
import java.util.List;

public class h {
  public static Elements a() {
    return new Elements();
  }

  /** The image elements. */
  public static class Elements {
    /** The elements, in a new list the caller may add to. */
    public List<a_2> a() {
      return new ArrayList<>();
    }
  }
}
