/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.behavior.ui.view;

import android.content.Context;
import android.widget.FrameLayout;

/** The view group of a view element. */
public class AndroidView extends FrameLayout {
  public AndroidView(Context context) {
    super(context);
  }
}
