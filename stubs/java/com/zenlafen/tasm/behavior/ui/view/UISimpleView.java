/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.behavior.ui.view;

import android.content.Context;
import android.view.View;
import com.zenlafen.tasm.behavior.ui.LynxUI;

/** An element drawn by a plain view. */
public abstract class UISimpleView<T extends View> extends LynxUI<T> {
  public UISimpleView(Context context) {
    super(context);
  }
}
