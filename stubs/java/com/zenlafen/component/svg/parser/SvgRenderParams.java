/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.component.svg.parser;

/** The size an svg is drawn at. */
public class SvgRenderParams {
  public final int width;
  public final int height;

  public SvgRenderParams(int width, int height) {
    this.width = width;
    this.height = height;
  }
}
