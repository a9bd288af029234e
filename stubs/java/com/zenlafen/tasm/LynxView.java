/* Stand-in for the Lynx renderer's view (renamed package com.zenlafen): no engine runs here. It
 * takes the template, its data and the custom elements the host registers, and keeps them; nothing
 * is drawn. */
package com.zenlafen.tasm;

import android.content.Context;
import android.widget.FrameLayout;
import com.zenlafen.tasm.behavior.a_2;
import java.util.ArrayList;
import java.util.List;

public class LynxView extends FrameLayout {
  private final List<a_2> behaviors;
  private byte[] template;
  private String templateData;
  private String baseUrl;

  public LynxView(Context context, List<a_2> behaviors) {
    super(context);
    this.behaviors = new ArrayList<>(behaviors);
  }

  /** Takes the page's template and its data (JSON); baseUrl is where the template came from. */
  public void renderTemplateWithBaseUrl(byte[] template, String templateData, String baseUrl) {
    this.template = template;
    this.templateData = templateData;
    this.baseUrl = baseUrl;
  }

  public byte[] getTemplate() {
    return template;
  }

  public String getTemplateData() {
    return templateData;
  }

  public String getBaseUrl() {
    return baseUrl;
  }

  public List<a_2> getBehaviors() {
    return behaviors;
  }
}
