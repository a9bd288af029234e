/*
 * Stand-in for the settings framework's request result (not served by any registry): whether the
 * request succeeded (a), the settings data (b), the experiment (vid) info (c) and the context
 * string the server sent with them (d).
 */
package com.bytedance.news.common.settings.api;

import org.json.JSONObject;

public class d {
    public boolean a;
    public f b;
    public JSONObject c;
    public String d;
}
