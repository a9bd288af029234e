/* Stand-in for the Lynx renderer's view (renamed package com.zenlafen): no engine runs here. It
 * takes the template, its data and the custom elements the host registers, and keeps them; nothing
 * is drawn. A page's bridge calls go to the handler the host sets. */
package com.zenlafen.tasm;

import android.content.Context;
import android.widget.FrameLayout;
import com.zenlafen.react.bridge.Callback;
import com.zenlafen.tasm.behavior.a_2;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;

public class LynxView extends FrameLayout {
  private final List<a_2> behaviors;
  private byte[] template;
  private String templateData;
  private String baseUrl;
  private BridgeHandler bridgeHandler;
  private final List<Object[]> globalEvents = new ArrayList<>();

  /** Where the page's calls to the host's bridge go. */
  public interface BridgeHandler {
    void call(String name, JSONObject params, Callback callback);
  }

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

  public void setBridgeHandler(BridgeHandler bridgeHandler) {
    this.bridgeHandler = bridgeHandler;
  }

  /** A call from the page's script to the host's bridge method [name]; without a handler it is dropped. */
  public void callBridge(String name, JSONObject params, Callback callback) {
    if (bridgeHandler != null) {
      bridgeHandler.call(name, params, callback);
    }
  }

  /** An event from the host to the page's script: kept, as no script runs here. */
  public void sendGlobalEvent(String name, Object params) {
    globalEvents.add(new Object[] {name, params});
  }

  public List<Object[]> getGlobalEvents() {
    return globalEvents;
  }
}
