package com.bytedance.lighten.core.loader;

import com.bytedance.lighten.core.ImageEngine;

/**
 * A fallback image engine, tried when the reflective loader finds none. This build ships no second
 * engine: the Fresco delegate is the one, so there is none to create here.
 */
public class SecondaryEngineFactory {

  /**
   * Always null, so callers must cope with having no fallback engine.
   */
  public static ImageEngine create() {
    return null;
  }

}
