/*
 * Creates an ImageEngine by loading a named implementation class at runtime through reflection, so
 * no compile-time dependency on it is needed. Any failure yields null.
 */
package com.bytedance.lighten.core.loader;

import com.bytedance.lighten.core.ImageEngine;

/**
 * Use reflective way to invoke the image loader impl class
 */
public class ReflectiveLoader {

  private static final String LOADER_CLASS_NAME = "com.bytedance.lighten.loader.FrescoImageLoaderDelegate";

  public static ImageEngine create() {
    try {
      Class<?> cls = Class.forName(LOADER_CLASS_NAME);
      // Class.forName fails if the class is absent, asSubclass fails if it does not implement
      // ImageEngine, and a public no-argument constructor is required. Each failure is caught
      // below.
      Class<? extends ImageEngine> delegateCls = cls.asSubclass(ImageEngine.class);
      return delegateCls.getConstructor().newInstance();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

}
