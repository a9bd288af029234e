/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.component.svg;

import android.content.Context;
import com.zenlafen.tasm.behavior.ui.LynxUI;

/** The svg element, drawn by the project's SvgImageView. */
public class UISvg extends LynxUI<SvgImageView> {
  public UISvg(Context context) {
    super(context);
  }

  @Override
  protected SvgImageView createView(Context context) {
    return new SvgImageView(context);
  }
}
