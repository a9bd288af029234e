/* Stand-in for the Lynx kit's view config (Lynx is an engine; no engine runs here): it keeps what
 * the host sets for a Lynx view (its template data, value maps and render listener) and hands the
 * template data on to the kit that loads the view. */
package com.bytedance.kit.nglynx;

import com.bytedance.kit.nglynx.d.a.a_4;
import com.zenlafen.tasm.n;
import java.util.Map;

public class c_2 {
  private Map<String, com.bytedance.kit.nglynx.d.b> typedValues;
  private a_4 templateData;
  private Map<String, Object> values;
  private n renderListener;

  public void b(Map<String, com.bytedance.kit.nglynx.d.b> typedValues) {
    this.typedValues = typedValues;
  }

  public void a(a_4 templateData) {
    this.templateData = templateData;
  }

  public void a(Map<String, Object> values) {
    this.values = values;
  }

  public void a(n renderListener) {
    this.renderListener = renderListener;
  }

  /** The data the view's template renders with; null when the host set none. */
  public a_4 getTemplateData() {
    return templateData;
  }
}
