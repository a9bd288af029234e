/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.behavior.ui.text;

import android.content.Context;
import android.widget.TextView;

/** The view a text element draws in. */
public class AndroidText extends TextView {
  public AndroidText(Context context) {
    super(context);
  }
}
