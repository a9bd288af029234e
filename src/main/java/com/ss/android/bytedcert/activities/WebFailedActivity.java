/*
 * Shows a failure landing page with an optional title and message passed as intent extras. start
 * builds the intent and adds only the extras that are non-empty, plus NEW_TASK when the context is
 * not an Activity. onCreate sets a white status bar and overwrites a layout text only when its
 * extra is non-empty, so the layout's own text stays otherwise. onStop uses the same pre-draw
 * dispatch helper as the other activities.
 */
package com.ss.android.bytedcert.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.bytedcert.R;
import com.ss.android.bytedcert.utils.UiUtils;

/**
 * web 失败落地页.
 */
public class WebFailedActivity extends AppCompatActivity {

    private static final String EXTRA_TITLE = "extra_title";
    private static final String EXTRA_MESSAGE = "extra_message";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.byted_activity_webfailed);
        UiUtils.setStatusBarColor(this,  Color.WHITE);

        Intent mIntent = getIntent();
        // With no intent, the layout is shown unchanged.
        if (mIntent == null) {
            return;
        }

        String title = mIntent.getStringExtra(EXTRA_TITLE);
        // A missing or empty title keeps the text already in the layout.
        if (!TextUtils.isEmpty(title)) {
            TextView tvTitle = findViewById(R.id.byted_cert_tv_title);
            tvTitle.setText(title);
        }

        String message = mIntent.getStringExtra(EXTRA_MESSAGE);
        if (!TextUtils.isEmpty(message)) {
            TextView tvMessage = findViewById(R.id.byted_cert_tv_message);
            tvMessage.setText(message);
        }
    }

    public static void start(Context context, String title, String message) {
        Intent starter = new Intent(context, WebFailedActivity.class);
        if (!TextUtils.isEmpty(title)) {
            starter.putExtra(EXTRA_TITLE, title);
        }
        if (!TextUtils.isEmpty(message)) {
            starter.putExtra(EXTRA_MESSAGE, message);
        }
        // A context that is not an Activity has no task to join, so NEW_TASK is needed to start
        // the activity from it.
        if (!(context instanceof Activity)) {
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(starter);
    }

    /**
     * super.onStop runs first; the decor view's pre-draw dispatch follows only when
     * EnterTransitionCrashOptimizer has a context and the API level is 21 or higher.
     */
    public static void onStopWithPreDrawDispatch(WebFailedActivity activity) {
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
     * Gives the static helper access to super.onStop.
     */
    public void callSuperOnStop() {
        super.onStop();
    }

    @Override
    protected void onStop() {
        onStopWithPreDrawDispatch(this);
    }
}
