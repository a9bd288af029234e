/*
 * Hosts an H5 page in a WebView and bridges it to native code through a JSModule. onCreate marks
 * the manager with setH5Procee(true), applies theme colors, reads the "web_url" extra and calls
 * initWebView. initWebView configures the WebView, tags the user agent with the theme, shows
 * loading and loads either the debug H5 URL or the extra URL. Back presses, activity results and
 * permission results are handed to the JSModule. onDestroy reports an H5 close to the manager
 * unless the page closed itself, then tears down the module and the WebView.
 */
package com.ss.android.bytedcert.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.config.ThemeConfig;
import com.ss.android.bytedcert.js.JSModule;
import com.ss.android.bytedcert.manager.BytedCertManager;
import com.ss.android.bytedcert.utils.UiUtils;

import org.json.JSONObject;

/**
 * sdk webActivity
 */

public class SDKWebActivity extends AppCompatActivity {
    private WebView mWebView = null;
    private JSModule mJSModule = null;
    /**
     * Starts false and changes only through setPageLoaded; it decides who handles the back key.
     */
    private boolean isPageLoaded = false;
    private String mWebUrl;
    private BytedCertManager mbytedManager;

    /**
     * Every way of closing the activity passes through here, so the manager's status is reset
     * before the window goes away.
     */
    @Override
    public void finish() {
        BytedCertManager.getInstance().resetStatus();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // While false, the system back closes the activity. Once true, back becomes an event for
        // the page and the activity stays open. If mJSModule is null at that point, the back press
        // is dropped.
        if (isPageLoaded) {
            if (mJSModule != null) {
                mJSModule.sendBackPressedEvent();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mJSModule != null) {
            // When the page did not close itself, onH5Close is sent with an empty JSON object so
            // the manager still gets a close callback.
            if (!mJSModule.isCloseFromWeb()){
                BytedCertManager.getInstance().onH5Close(new JSONObject());
            }
            mJSModule.onDestroy();
            // Nulling the module makes onActivityResult and onRequestPermissionsResult skip
            // forwarding after destroy.
            mJSModule = null;
        }

        if (mWebView != null) {
            // The clients are cleared before teardown because onPageFinished calls
            // mJSModule.hideLoading, and mJSModule is already null here.
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            ViewParent parent = mWebView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mWebView);
                // Any Throwable from destroy is swallowed so the reference below is still cleared.
                try {
                    mWebView.destroy();
                } catch (Throwable ignore) {
                }
            }
            mWebView = null;
        }
    }

    void initWebView() {
        // Settings are applied once per WebView instance. JavaScript is on for the bridge, DOM
        // storage is on and file access is off.
        if (mWebView == null) {
            mWebView = findViewById(R.id.webview);
            WebSettings settings = mWebView.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowFileAccess(false);
            ThemeConfig themeConfig = BytedCertManager.getInstance().getThemeConfig();
            String userAgent = settings.getUserAgentString();
            // Appends a theme token, for example "<default agent> AppTheme/dark" when web dark
            // mode is on, otherwise " AppTheme/light".
            settings.setUserAgentString( themeConfig.isWebDarkMode() ? userAgent + " AppTheme/dark" : userAgent + " AppTheme/light");
        }

        if (mJSModule == null) {
            mJSModule = new JSModule(mWebView, this);
        }

        mJSModule.showLoading();

        // mbytedManager must already be set; onCreate assigns it just before calling this method.
        // In debug mode the "web_url" extra is ignored.
        String webUrl = mbytedManager.getDebugEnable() ? mbytedManager.getDebugH5Url() : mWebUrl;
        // Color 0 and alpha 0 make the WebView transparent so the themed container color shows
        // behind the page.
        mWebView.setBackgroundColor(0);
        mWebView.getBackground().setAlpha(0);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Pairs with the showLoading call made before loadUrl, and runs on each page
                // finish.
                mJSModule.hideLoading();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        mWebView.loadUrl(webUrl);
    }

    /**
     * Switches the back-key routing described in onBackPressed.
     */
    public void setPageLoaded(boolean pageLoaded) {
        isPageLoaded = pageLoaded;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BytedCertManager.getInstance().setH5Procee(true);
        setContentView(R.layout.byted_activity_web);
        LinearLayout mContainerView = findViewById(R.id.web_activity_web_container);
        ThemeConfig themeConfig = BytedCertManager.getInstance().getThemeConfig();
        UiUtils.setStatusBarColor(this, themeConfig.faceLiveScreenBgColor());
        UiUtils.setNavBarColor(this, themeConfig.faceLiveNavBarColor());
        mContainerView.setBackgroundColor(themeConfig.faceLiveScreenBgColor());
        // mWebUrl is null when the intent carries no "web_url" extra.
        parseWebUrl(getIntent());
        mbytedManager = BytedCertManager.getInstance();
        initWebView();
    }

    private void parseWebUrl(Intent intent) {
        mWebUrl = intent.getStringExtra("web_url");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mJSModule != null) {
            mJSModule.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mJSModule != null) {
            mJSModule.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Activity.onStop runs first through callSuperOnStop. After that, only when
     * EnterTransitionCrashOptimizer has a context and the API level is 21 or higher, pending
     * pre-draw listeners of the decor view are dispatched, and any Throwable is ignored.
     */
    public static void onStopWithPreDrawDispatch(SDKWebActivity activity) {
        activity.callSuperOnStop();
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            Activity stoppedActivity = activity;
            if (Build.VERSION.SDK_INT >= 21) {
                // Flush pending pre-draw callbacks of the decor view after stopping
                try {
                    stoppedActivity.getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable ignore) {
                }
            }
        }
    }

    /**
     * Exposes super.onStop to the static helper, which cannot call super itself.
     */
    public void callSuperOnStop() {
        super.onStop();
    }

    @Override
    protected void onStop() {
        // onStop does not call super directly; the helper does it as its first step.
        onStopWithPreDrawDispatch(this);
    }
}
