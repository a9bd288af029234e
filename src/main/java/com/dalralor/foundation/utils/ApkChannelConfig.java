/*
 * Loads app configuration values once per process and serves them by key as strings. The first
 * getInstance call builds the singleton. It parses a JSON object out of an id-to-value map read
 * from the installed APK file, and it also loads ss.properties from assets. Either step may fail;
 * the failure is swallowed and that source is left null or empty. lookup prefers the JSON: when
 * JSON was parsed, only it is consulted. getStringOrDefault returns the caller's default for any
 * value that is missing or is not a string.
 */
package com.dalralor.foundation.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.bytedance.common.utility.Logger;
import com.bytedance.hotfix.PatchProxy;
import com.bytedance.hotfix.PatchProxyResult;
import com.bytedance.hotfix.base.ChangeQuickRedirect;

import java.util.Map;
import java.util.Properties;

import org.json.JSONObject;

public class ApkChannelConfig {
  public static ChangeQuickRedirect changeQuickRedirect;
  private static ApkChannelConfig instance;
  private Properties properties = new Properties();
  /**
   * Holds the whole map read from the APK, kept only when it is non-empty; otherwise it stays
   * null.
   */
  protected Map<Integer, String> channelMap;
  /**
   * Non-null only when the map's entry for key 1903654775 parsed as JSON and has a non-empty
   * meta_umeng_channel.
   */
  private JSONObject metaJson;

  private ApkChannelConfig(Context context) {
    try {
      this.metaJson = this.parseMetaJson(context);
      // Runs after the JSON parse, so a missing asset only skips the properties and metaJson keeps
      // its value.
      this.properties.load(context.getApplicationContext().getAssets().open("ss.properties"));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  public static ApkChannelConfig getInstance(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 5206);
    if (result.isSupported) {
      return (ApkChannelConfig)result.result;
    } else {
      // Double-checked creation. The outer test skips locking after the first call, and the inner
      // test stops two threads that both passed it from building two instances. Later calls ignore
      // their context.
      if (instance == null) {
        synchronized(ApkChannelConfig.class) {
          if (instance == null) {
            instance = new ApkChannelConfig(context);
          }
        }
      }

      return instance;
    }
  }

  private String getApkSourceDir(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5207);
    if (result.isSupported) {
      return (String)result.result;
    } else {
      String apkSourceDir = null;

      try {
        ApplicationInfo appInfo = context.getApplicationInfo();
        // With no application info there is no path to read. Any throwable below also leaves the
        // result null.
        if (appInfo == null) {
          return null;
        }

        apkSourceDir = appInfo.sourceDir;
      } catch (Throwable ignored) {
      }

      return apkSourceDir;
    }
  }

  private Object lookup(String key) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 5201);
    if (result.isSupported) {
      return result.result;
    } else {
      try {
        Object value = null;
        // When JSON exists, the properties are never consulted for any key. A key the JSON lacks
        // makes get throw, and the catch returns null.
        if (this.metaJson != null) {
          value = this.metaJson.get(key);
        } else if (this.properties.containsKey(key)) {
          value = this.properties.get(key);
        }

        Logger.debug();
        return value;
      } catch (Exception e) {
        return null;
      }
    }
  }

  private JSONObject parseMetaJson(Context context) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 5205);
    if (result.isSupported) {
      return (JSONObject)result.result;
    } else {
      try {
        Map<Integer, String> temp = ApkUtil.getIdValueMap(this.getApkSourceDir(context));
        // A null or empty map means there is no channel data, and channelMap is left unset.
        if (temp != null && temp.size() != 0) {
          this.channelMap = temp;
          String extra = "";
          if (this.channelMap.containsKey(1903654775)) {
            extra = this.channelMap.get(1903654775);
          }

          // If the key is absent, extra stays empty and null is returned without parsing.
          if (TextUtils.isEmpty(extra)) {
            return null;
          } else {
            JSONObject jsonExtra = new JSONObject(extra);
            // JSON without a usable channel is discarded, which makes lookup fall back to the
            // properties.
            return !this.hasChannel(jsonExtra) ? null : jsonExtra;
          }
        } else {
          return null;
        }
      } catch (Throwable e) {
        return null;
      }
    }
  }

  private boolean hasChannel(JSONObject extraJson) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{extraJson}, this, changeQuickRedirect, false, 5208);
    if (result.isSupported) {
      return (Boolean)result.result;
    } else {
      try {
        // getString throws when the key is missing, and the catch turns that into false. An empty
        // string also gives false.
        return !TextUtils.isEmpty(extraJson.getString("meta_umeng_channel"));
      } catch (Throwable e) {
        return false;
      }
    }
  }

  public String getStringOrDefault(String key, String defaultValue) {
    PatchProxyResult result = PatchProxy.proxy(new Object[]{key, defaultValue}, this, changeQuickRedirect, false, 5203);
    if (result.isSupported) {
      return (String)result.result;
    } else {
      Object value = this.lookup(key);
      // Null and non-string values, such as JSON numbers or booleans, yield defaultValue.
      return !(value instanceof String) ? defaultValue : (String)value;
    }
  }
}
