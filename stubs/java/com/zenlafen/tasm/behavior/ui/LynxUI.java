/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.behavior.ui;

import android.content.Context;
import android.view.View;

/** An element drawn by one Android view, created when the element is. */
public abstract class LynxUI<T extends View> extends LynxBaseUI {
  protected T mView;

  public LynxUI(Context context) {
    super(context);
    if (context != null) {
      mView = createView(getLynxContext());
    }
  }

  protected abstract T createView(Context context);

  public T getView() {
    return mView;
  }
}
