/*
 * Image view that switches itself to a software layer every time a drawable is set, then passes
 * the drawable on to the normal image view.
 */
package com.zenlafen.component.svg;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.view.ViewCompat;

public class SvgImageView extends AppCompatImageView {
  private void useSoftwareLayer() {
    ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, null);
  }

  public SvgImageView(Context context) {
    super(context);

  }


  @Override
  public void setImageDrawable(Drawable drawable) {
    useSoftwareLayer();
    super.setImageDrawable(drawable);
  }
}
