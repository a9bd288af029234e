/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.behavior;

import android.content.Context;
import android.content.ContextWrapper;
import com.zenlafen.tasm.EventEmitter;

/** The context a page's elements are created with: the host context and the page's event emitter. */
public class i extends ContextWrapper {
  private final EventEmitter eventEmitter = new EventEmitter();

  public i(Context base) {
    super(base);
  }

  /** The page's event emitter. */
  public EventEmitter j() {
    return eventEmitter;
  }
}
