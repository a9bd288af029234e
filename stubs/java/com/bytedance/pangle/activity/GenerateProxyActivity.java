/*
 * Stand-in for the ad network's plugin proxy activity (not served by any registry; the plugin host is not
 * rebuilt): a plain Activity whose subclasses name the plugin package they stand for.
 */
package com.bytedance.pangle.activity;

import android.app.Activity;

public abstract class GenerateProxyActivity extends Activity {
    public abstract String getPluginPkgName();
}
