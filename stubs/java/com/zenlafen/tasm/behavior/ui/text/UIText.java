/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.behavior.ui.text;

import android.content.Context;
import android.view.View;
import com.zenlafen.tasm.behavior.ui.LynxUI;

/** A text element. */
public class UIText extends LynxUI<View> {
  public UIText(Context context) {
    super(context);
  }

  @Override
  protected View createView(Context context) {
    return a(context);
  }

  /** Creates the text view. */
  public AndroidText a(Context context) {
    return new AndroidText(context);
  }
}
