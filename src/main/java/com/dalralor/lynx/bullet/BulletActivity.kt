/*
 * Hosts the Bullet container in an activity and passes system callbacks to registered listeners.
 * Activity results and permission results are routed by request code to one ActivityResultListener
 * and one PermissionListener. Each setter replaces the listener it holds. Views looked up by id
 * are kept in a map that is created on first use. onStop runs the superclass onStop and then, when
 * EnterTransitionCrashOptimizer has a context, forces one pre-draw pass on the window's view tree.
 */
package com.dalralor.lynx.bullet

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.view.View
import com.bytedance.ies.bullet.ui.common.a_2
import com.bytedance.sysoptimizer.EnterTransitionCrashOptimizer
import com.dalralor.lynx.utils.ImageUploadUtils
import me.ele.lancet.base.Scope
import me.ele.lancet.base.annotations.Insert
import me.ele.lancet.base.annotations.TargetClass

/**
 * activity for Bullet lynx kit
 */
class BulletActivity : a_2() {

    /**
     * Created on the first lookup in a(id), and maps each view id to the view found for it.
     */
    private var viewCache: HashMap<Int, View?>? = null

    private val bulletContext: com.bytedance.ies.bullet.core.d.b = BulletConfig.bulletContainer

    override fun y(): com.bytedance.ies.bullet.core.d.b {
        return bulletContext
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after the superclass teardown, so the image upload cache is cleared each time this
        // activity is destroyed.
        ImageUploadUtils.clearUploadCache()
    }

    // 用于应对通过activity.startActivityForResult申请系统调用结果的场景，此处增加一个Listener回调外部收到的消息
    interface ActivityResultListener {
        fun onAlbumResult(resultCode: Int, data: Intent?)
        fun onCameraResult(resultCode: Int, data: Intent?)
        fun onFileResult(resultCode: Int, data: Intent?)
    }

    /**
     * Holds only one listener. A later setter call replaces it, and passing null stops delivery.
     */
    private var activityResultListener: ActivityResultListener? = null

    fun setActivityResultListener(activityResultListener: ActivityResultListener?) {
        this.activityResultListener = activityResultListener
    }

    interface PermissionListener {
        fun onPermissionGranted()
        fun onPermissionDenied()
    }

    private var permissionListener: PermissionListener? = null

    fun setPermissionListener(permissionListener: PermissionListener?) {
        this.permissionListener = permissionListener
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Codes other than 160, 161 and 162 get no listener call after the superclass has handled
        // them.
        when (requestCode) {
            160 -> activityResultListener?.onCameraResult(resultCode, data)
            161 -> activityResultListener?.onAlbumResult(resultCode, data)
            162 -> activityResultListener?.onFileResult(resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String?>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 申请权限
        if (requestCode == 177) {
            // An empty result array counts as denied, and one denied entry is enough, so [GRANTED,
            // DENIED] calls onPermissionDenied.
            var permissionDenied = grantResults.isEmpty()
            // 检查权限申请结果
            for (result in grantResults) {
                if (result == PackageManager.PERMISSION_DENIED) {
                    permissionDenied = true
                }
            }
            if (permissionDenied) {
                permissionListener?.onPermissionDenied()
            } else {
                permissionListener?.onPermissionGranted()
            }
        }
    }

    /**
     * 调用父类onStop，供onStop的插桩方法调用
     */
    fun callSuperOnStop() {
        // The companion's dispatchPreDraw cannot reach super.onStop directly, so it calls this
        // wrapper.
        super.onStop()
    }

    override fun a(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        // A stored null reads the same as a missing entry, so an id whose view was not found is
        // searched again on every call.
        var view = viewCache!![id]
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }

    override fun onStop() {
        // Does not call super.onStop itself, because dispatchPreDraw calls it first and then runs
        // the extra pre-draw pass.
        dispatchPreDraw(this)
    }

    companion object {
        // 先执行父类onStop，再主动分发一次OnPreDraw
        @Insert(value = "onStop", mayCreateSuper = true)
        @TargetClass(value = "android.app.Activity", scope = Scope.SELF)
        @JvmStatic
        fun dispatchPreDraw(activity: BulletActivity) {
            activity.callSuperOnStop()
            if (EnterTransitionCrashOptimizer.getContext() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        // Any Throwable from the pre-draw pass is swallowed, so onStop still
                        // completes after the superclass call.
                        activity.window.decorView.viewTreeObserver.dispatchOnPreDraw()
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
    }
}
