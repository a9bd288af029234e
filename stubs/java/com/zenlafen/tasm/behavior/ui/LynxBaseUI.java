/* Stand-in for the Lynx renderer (renamed package com.zenlafen): no engine runs here; written from the project's callers so that its code runs. */
package com.zenlafen.tasm.behavior.ui;

import android.content.Context;
import com.zenlafen.react.bridge.Callback;
import com.zenlafen.react.bridge.JavaOnlyMap;
import com.zenlafen.react.bridge.ReadableMap;
import com.zenlafen.tasm.behavior.i;
import com.zenlafen.tasm.behavior.o;
import java.util.Map;

/** One element of a page. */
public abstract class LynxBaseUI {
  private static int nextSign = 1;

  protected final i mContext;
  private final int sign;
  private Map<Object, Object> events;

  public LynxBaseUI(Context context) {
    this.mContext = context instanceof i ? (i) context : context == null ? null : new i(context);
    this.sign = nextSign++;
  }

  public i getLynxContext() {
    return mContext;
  }

  public int getSign() {
    return sign;
  }

  public void setEvents(Map<Object, Object> events) {
    this.events = events;
  }

  public Map<Object, Object> getEvents() {
    return events;
  }

  /** Applies props that no setter of the element took; the stand-in keeps no base props. */
  public void dispatchProperties(o props) {
  }

  /** Answers with code 0 and the element's size (no layout runs here, so it is what the view has). */
  public void boundingClientRect(ReadableMap params, Callback callback) {
    JavaOnlyMap rect = new JavaOnlyMap();
    rect.put("id", sign);
    callback.invoke(0, rect);
  }

  public void requestUIInfo(ReadableMap params, Callback callback) {
    boundingClientRect(params, callback);
  }

  public void scrollIntoView(ReadableMap params) {
  }
}
