/*
 * Base activity for SDK pages. onCreate restores or auto-wires data, forces portrait unless
 * isPortraitOnly is overridden and applies the theme, all before super.onCreate. It then
 * initializes the window, calls initBeforeContent and sets getLayoutId as content. On models
 * listed by TransparentIssueModels, onStop captures the theme and the next onResume restores it
 * once. Every orientation request passes through applyOrientation, and the activity's one stored
 * dialog is dismissed on destroy.
 */
package com.android.ttcjpaysdk.base.framework;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.android.ttcjpaysdk.base.CJPaySdkConfig;
import com.android.ttcjpaysdk.base.service.api.CJPayDataKeepAPI;
import com.android.ttcjpaysdk.base.theme.CJPayThemeHolder;
import com.android.ttcjpaysdk.base.theme.ThemeHelper;
import com.android.ttcjpaysdk.base.ui.CJPayVisibilityState;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialogConfigBuilder;
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialogFactory;
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils;

public abstract class CJPayBaseActivity extends AppCompatActivity {

    /**
     * onStop captures the theme only when this is non-null and not enabled.
     */
    public CJPayVisibilityState uiHelper;
    /**
     * Holds only the most recent dialog from showDialog; dismissDialog acts on that one.
     */
    public CJPayCommonDialog commonDialog;
    /**
     * Passed to the theme holder in onCreate and in setStatusBar.
     */
    private boolean darkStatusBar = false;
    private boolean transparentStatusBar = false;
    private boolean immersiveStatusBar = false;
    /**
     * Set from captureTheme's result in onStop and cleared after the restore, so each capture is
     * restored at most once.
     */
    private boolean themeRestorePending = false;
    /**
     * Set once and never reset here.
     */
    private boolean skipThemeRestore = false;

    /**
     * 标记后，onStop 中不再记录主题状态。
     */
    public void markSkipThemeRestore() {
        this.skipThemeRestore = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Called after super.onDestroy, so a dialog still showing is dismissed as the activity
        // goes away.
        dismissDialog();
    }

    public void dismissDialog() {
        if (commonDialog != null && commonDialog.isShowing()) {
            commonDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // 在需要处理透明主题问题的机型上，恢复 onStop 中记录的主题状态
        if (TransparentIssueModels.needsFixedTransparent() && themeRestorePending) {
            ThemeHelper.restoreTheme(this);
            themeRestorePending = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 在需要处理透明主题问题的机型上，记录主题状态以便 onResume 恢复
        if (TransparentIssueModels.needsFixedTransparent() && uiHelper != null && !uiHelper.isEnabled() && !skipThemeRestore) {
            themeRestorePending = ThemeHelper.captureTheme(this);
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Every request, including the portrait request in onCreate, goes through the Android 8.x
        // rewrite.
        applyOrientation(requestedOrientation);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Activity data is written into the bundle before the superclass saves its own state.
        CJPayDataKeepAPI.saveData(outState, this);
        super.onSaveInstanceState(outState);
    }


    protected String getPageName() {
        return "";
    }

    public void setStatusBar(View view) {
        CJPayThemeHolder.getInstance().applyStatusBar(this, view, darkStatusBar);
    }

    public void showDialog(CJPayCommonDialogConfigBuilder builder) {
        commonDialog = CJPayCommonDialogFactory.build(builder);
        // The factory may return null; a dialog built while the activity is finishing is stored
        // but not shown.
        if (commonDialog != null && !isFinishing()) {
            commonDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Data is restored or auto-wired first, so overrides called later, such as getPageName and
        // getLayoutId, can use it.
        if (savedInstanceState != null) {
            CJPayDataKeepAPI.restoreData(savedInstanceState, this);
        } else {
            CJPayDataKeepAPI.autoWiredData(savedInstanceState, this);
        }
        if (this.isPortraitOnly()) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Theme and orientation are applied before super.onCreate so they take effect for the
        // first window.
        CJPayThemeHolder.getInstance().applyTheme(this, darkStatusBar, immersiveStatusBar, transparentStatusBar);


        CJPaySdkConfig.setCurrentPage(this.getPageName());
        super.onCreate(savedInstanceState);

        CJPayBasicUtils.initWindow(this);
        // Hook for subclasses, run after window setup and before the content view exists.
        initBeforeContent();
        try {
            setContentView(this.getLayoutId());
        } catch (NullPointerException e) {
            finish();
        }
    }

    private void applyOrientation(int requestedOrientation) {
        // Only apps targeting 27 or higher get the rewrite; lower targets pass every value through
        // unchanged.
        if (getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.O_MR1) {
            // Android 8.0/8.1 上，固定方向的请求改为 SCREEN_ORIENTATION_BEHIND
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O || Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
                // Fixed values skip the switch and become BEHIND, and the sensor and reverse
                // variants break out to BEHIND too. Any other value, e.g.
                // SCREEN_ORIENTATION_UNSPECIFIED, is applied unchanged. Example: PORTRAIT on API
                // 26 with targetSdk 28 becomes BEHIND.
                if (requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT && requestedOrientation != ActivityInfo.SCREEN_ORIENTATION_LOCKED) {
                    switch (requestedOrientation) {
                        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                            break;
                        default:
                            super.setRequestedOrientation(requestedOrientation);
                            return;
                    }
                }
                super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
            } else {
                super.setRequestedOrientation(requestedOrientation);
            }
        } else {
            super.setRequestedOrientation(requestedOrientation);
        }
    }

    public boolean isPortraitOnly() {
        return true;
    }

    protected void initBeforeContent() {
    }

    public abstract int getLayoutId();
}
