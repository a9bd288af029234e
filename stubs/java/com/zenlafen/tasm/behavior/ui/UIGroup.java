/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.behavior.ui;

import android.content.Context;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

/** An element that holds child elements in its view group. */
public abstract class UIGroup<T extends ViewGroup> extends LynxUI<T> {
  private final List<LynxBaseUI> children = new ArrayList<>();

  public UIGroup(Context context) {
    super(context);
  }

  public void insertChild(LynxBaseUI child, int index) {
    children.add(index, child);
    if (mView != null && child instanceof LynxUI && ((LynxUI<?>) child).getView() != null) {
      mView.addView(((LynxUI<?>) child).getView(), index);
    }
  }

  public int getChildCount() {
    return children.size();
  }
}
