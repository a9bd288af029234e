/*
 * Shows a web page in a WebView with a title bar and a back button. The URL and title come from
 * the "web_url" and "web_title" intent extras. onStop applies the same pre-draw flush used by the
 * other activities.
 */
package com.ss.android.bytedcert.activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.utils.UiUtils;

public class NewPageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.byted_activity_new_page);
        UiUtils.setStatusBarColor(this, Color.WHITE);
        Intent intent = getIntent();
        // Either extra may be absent; then the title is set to null and loadUrl receives null.
        String web_url = intent.getStringExtra("web_url");
        String web_title = intent.getStringExtra("web_title");
        final ImageView mBack = (ImageView) findViewById(R.id.return_back);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Back only finishes; it sets no result.
                finish();
            }
        });
        TextView textView = (TextView) findViewById(R.id.bar_text);
        textView.setText(web_title);
        WebView mWebview = (WebView) findViewById(R.id.new_page_webview);
        WebSettings webSettings = mWebview.getSettings();
        // JavaScript and DOM storage are on, so script-driven pages work; file access through the
        // WebView is off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(false);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        mWebview.setWebViewClient(new WebViewClient());
        mWebview.loadUrl(web_url);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Flush pending pre-draw listeners to avoid enter-transition crashes
        if (EnterTransitionCrashOptimizer.getContext() != null) {
            if (Build.VERSION.SDK_INT >= 21) {
                try {
                    getWindow().getDecorView().getViewTreeObserver().dispatchOnPreDraw();
                } catch (Throwable e) {}
            }
        }
    }
}
