/* Stand-in for the Lynx kit's config builder (Lynx is an engine; no engine runs here): it collects
 * what the host sets and hands it on in the Bullet Lynx kit config. */
package com.bytedance.kit.nglynx.init;

import android.content.Context;
import com.zenlafen.tasm.behavior.a_2;
import java.util.ArrayList;
import java.util.List;

public class c {
  private final Context context;
  private boolean debug;
  private boolean flag;
  private com.bytedance.kit.nglynx.b.a initListener;
  private final List<a_2> behaviors = new ArrayList<>();

  private c(Context context) {
    this.context = context;
  }

  public static c a(Context context) {
    return new c(context);
  }

  public c a(boolean debug) {
    this.debug = debug;
    return this;
  }

  public c b(boolean flag) {
    this.flag = flag;
    return this;
  }

  public c a(com.bytedance.kit.nglynx.b.a initListener) {
    this.initListener = initListener;
    return this;
  }

  /** The custom elements pages may use. */
  public c a(List<a_2> behaviors) {
    this.behaviors.addAll(behaviors);
    return this;
  }

  public com.bytedance.ies.bullet.service.base.a.a k() {
    return new com.bytedance.ies.bullet.service.base.a.a(context, debug, flag, initListener, behaviors);
  }
}
