/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.component.svg.parser;

import android.graphics.Canvas;
import android.graphics.Picture;
import com.zenlafen.component.svg.SvgOptions;

/** A parsed svg document; the stand-in parses no svg source, so it draws nothing. */
public class SVG {
  public void renderToCanvas(Canvas canvas, SvgRenderParams params, SvgOptions options) {
  }

  public Picture renderToPicture(SvgRenderParams params, SvgOptions options) {
    Picture picture = new Picture();
    picture.beginRecording(params.width, params.height);
    picture.endRecording();
    return picture;
  }
}
