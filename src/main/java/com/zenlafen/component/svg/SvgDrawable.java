/*
 * Drawable that paints an SVG. On API 18 and later the constructor renders it once into a Picture
 * and each draw replays that Picture. On older versions it keeps the SVG and its render parameters
 * and renders straight onto the canvas on every draw.
 */
package com.zenlafen.component.svg;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;

import com.zenlafen.component.svg.parser.SVG;
import com.zenlafen.component.svg.parser.SvgRenderParams;

public class SvgDrawable extends PictureDrawable {

  private SVG svg;
  private SvgRenderParams params;
  private SvgOptions options;

  @Override
  public void draw(Canvas canvas) {
    Rect rect = getBounds();

    // The save/restore pair keeps the translate below from leaking into the caller's canvas state.
    canvas.save();
    // svg is only assigned on the pre-API-18 path, so on newer versions drawing always falls
    // through to the cached Picture.
    if (svg != null) {
      svg.renderToCanvas(canvas, params, options);
    } else if (getPicture() != null) {
      canvas.translate(rect.left, rect.top); //We have to make Picture's (picture) bounds at 0,0,PictureWidth,PictureHeight.
      // We just draw for new bounds.
      canvas.drawPicture(getPicture());
    }

    canvas.restore();
  }

  public SvgDrawable(SVG svg, SvgRenderParams svgRenderParams, SvgOptions svgOptions) {
    super(null);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      setPicture(svg.renderToPicture(svgRenderParams, svgOptions));
    } else {
      this.svg = svg;
      this.params = svgRenderParams;
      this.options = svgOptions;
    }
  }

}
