/*
 * Acts as a blank screen in front of face liveness: it records whether permission was already
 * held, then asks PermissionUtils to check permission. If permission is allowed, it launches
 * FaceLiveSDKActivity and finishes itself; if denied, it finishes and reports a permission error
 * through BytedCertManager. When isPermissionGoSetting is set through its setter, the next
 * onResume runs the check again.
 */
package com.ss.android.bytedcert.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer;
import com.ss.android.bytedcert.callback.PermissionCallback;
import com.ss.android.bytedcert.constants.ErrorConstant;
import com.ss.android.bytedcert.manager.BytedCertManager;
import com.ss.android.bytedcert.net.BDResponse;
import com.ss.android.bytedcert.utils.PermissionUtils;
import com.ss.android.bytedcert.utils.UiUtils;

public class FaceLivePreActivity extends AppCompatActivity {

    /**
     * Read once by the next onResume, which clears it and runs the permission check again.
     */
    private boolean isPermissionGoSetting = false;
    /**
     * Taken in onCreate before any request is made, so it reflects the state on arrival, not after
     * a grant.
     */
    private boolean alreadyHasPermission;
    /**
     * Set just before this screen finishes on the success path.
     */
    boolean isGotoFaceLive = false;

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's permission answer to PermissionUtils.
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * 检查权限，有权限则开启人脸验证，不允许权限则关闭页面
     */
    private void checkPermission() {
        PermissionUtils.checkPermissionAndStartFaceLive(this, new PermissionCallback() {
            @Override
            public void allow() {
                startFaceLive();
            }

            @Override
            public void deny() {
                // Reports the permission error in this order: log the time, reset manager status,
                // then deliver the result to onFaceLiveFinish.
                finish();
                BDResponse result = new BDResponse(ErrorConstant.Client.ERROR_PERMISSION_ERROR);
                BytedCertManager.getInstance().reportFaceLiveTime(result);
                BytedCertManager.getInstance().resetStatus();
                BytedCertManager.getInstance().onFaceLiveFinish(result);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPermissionGoSetting) {
            isPermissionGoSetting = false;
            checkPermission();
        }
    }

    /**
     * Passes alreadyHasPermission along as "already_has_permission", then finishes, so back
     * navigation does not return to this empty screen.
     */
    void startFaceLive() {
        Intent intent = new Intent(this, FaceLiveSDKActivity.class);
        intent.putExtra("already_has_permission", alreadyHasPermission);
        startActivity(intent);
        isGotoFaceLive = true;
        finish();
    }

    public boolean isPermissionGoSetting() {
        return isPermissionGoSetting;
    }

    public void setPermissionGoSetting(final boolean permissionGoSetting) {
        isPermissionGoSetting = permissionGoSetting;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty layout, since this screen only hosts the permission flow.
        setContentView(new LinearLayout(this));
        alreadyHasPermission = PermissionUtils.checkHasPermission(this, null);
        UiUtils.changeStatusBarColor("#ffffffff", this);
        checkPermission();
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
