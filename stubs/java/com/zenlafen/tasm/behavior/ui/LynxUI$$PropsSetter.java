/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.behavior.ui;

import com.zenlafen.tasm.behavior.o;

/** Sets one prop on an element; props no setter takes go to dispatchProperties. */
public class LynxUI$$PropsSetter {
  public void a(LynxBaseUI ui, String name, o props) {
    ui.dispatchProperties(props);
  }
}
