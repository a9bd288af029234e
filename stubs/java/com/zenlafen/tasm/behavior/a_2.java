/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.behavior;

import com.zenlafen.tasm.behavior.shadow.ShadowNode;
import com.zenlafen.tasm.behavior.ui.LynxUI;

/** A custom element a page can use by its tag name: it creates the element's UI and layout node. */
public class a_2 {
  private final String name;

  public a_2(String name) {
    this.name = name;
  }

  public String getName() {
    return name;
  }

  /** Creates the element's UI; an element without one gives null. */
  public LynxUI<?> a(i context) {
    return null;
  }

  /** Creates the element's layout node; an element laid out as a plain box gives null. */
  public ShadowNode a() {
    return null;
  }
}
