/* Stand-in for the Lynx kit's template data (Lynx is an engine; no engine runs here): the data a
 * page's template renders with, made from a JSON text. */
package com.bytedance.kit.nglynx.d.a;

public class a_4 {
  private final String json;

  private a_4(String json) {
    this.json = json;
  }

  /** The template data that the JSON object text [json] holds. */
  public static a_4 a(String json) {
    return new a_4(json);
  }

  public String getJson() {
    return json;
  }
}
