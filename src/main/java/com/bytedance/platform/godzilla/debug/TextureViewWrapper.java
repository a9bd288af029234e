/*
 * TextureView subclass of TextureViewFixerDebug that adds no behaviour of its own: both
 * constructors and the destroy-hardware-resources exception hook just forward to the parent.
 */
package com.bytedance.platform.godzilla.debug;

import android.content.Context;
import android.util.AttributeSet;

import com.ss.android.detachglerrorcommon.TextureViewFixerDebug;

public class TextureViewWrapper extends TextureViewFixerDebug {
  public TextureViewWrapper(Context context) {
    super(context);
  }

  @Override
  protected void onDestroyHardwareResourcesException(Throwable throwable) {
    super.onDestroyHardwareResourcesException(throwable);
  }

  public TextureViewWrapper(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
