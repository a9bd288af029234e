/*
 * Wraps a GetContent result launcher, registered on either an activity or a fragment, and routes
 * its result to a FileChooseCallback. The constructor used sets isActivityMode, which later
 * decides which host is checked for liveness and handed to the permission flow. openChooser first
 * goes through PlatformDel's permission dialog and then PermissionHelper's request for storage
 * write permission, and launches the picker only after both continue. The first lambda given to
 * each of these reports null to the callback.
 */
package com.dalralor.foundation.utils

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.text.TextUtils

import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment

import com.dalralor.foundation.R
import com.dalralor.foundation.api.PlatformDel

class FileChooser {

    private var activity: ComponentActivity? = null
    private var fragment: Fragment? = null
    private var chooserLauncher: ActivityResultLauncher<String>? = null
    private lateinit var chooseCallback: FileChooseCallback
    private var isActivityMode = false

    constructor(activity: ComponentActivity, chooseCallback: FileChooseCallback) {
        isActivityMode = true
        this.activity = activity
        // Registration must happen during construction, because registerForActivityResult must be
        // called before the host is started. The lambda reads chooseCallback only when a result
        // arrives, so assigning it on the next line is still in time.
        this.registerActivityLauncher(activity)
        this.chooseCallback = chooseCallback
    }

    constructor(fragment: Fragment, chooseCallback: FileChooseCallback) {
        isActivityMode = false
        this.fragment = fragment
        this.registerFragmentLauncher(fragment)
        this.chooseCallback = chooseCallback
    }

    private fun registerActivityLauncher(activity: ComponentActivity) {
        this.chooserLauncher = activity.registerForActivityResult<String, Uri?>(
            ActivityResultContracts.GetContent()
        ) { uri ->
            chooseCallback.onFileChosen(uri)
        }
    }

    private fun registerFragmentLauncher(fragment: Fragment) {
        this.chooserLauncher = fragment.registerForActivityResult<String, Uri?>(
            ActivityResultContracts.GetContent()
        ) { uri ->
            chooseCallback.onFileChosen(uri)
        }
    }

    fun getChooserLauncher(): ActivityResultLauncher<String>? {
        return this.chooserLauncher
    }

    fun getChooseCallback(): FileChooseCallback {
        return chooseCallback
    }

    fun openChooser(acceptType: String) {
        // 检查Activity是否还存活
        if (isActivityMode) {
            val activity = this.activity
            // A null host skips this check and the flow continues. A host that ContextUtils
            // reports as not alive ends the call silently, without invoking the callback.
            if (activity != null && !ContextUtils.isContextAlive(activity)) {
                return
            }
        }
        if (!isActivityMode) {
            val hostActivity = fragment?.getActivity()
            if (hostActivity != null && !ContextUtils.isContextAlive(hostActivity)) {
                return
            }
        }

        // For a fragment this is its host activity, which is null when the fragment is detached,
        // and it is passed on as is.
        val realActivity = if (this.isActivityMode) this.activity else this.fragment?.getActivity()
        val permissions = arrayOf<String>(Manifest.permission.WRITE_EXTERNAL_STORAGE)

        PlatformDel.showPermissionDialogIfNecessary(
            realActivity,
            permissions,
            getStringRes(R.string.permission_msg_read_write),
            { this.chooseCallback.onFileChosen(null) },
            {
                PermissionHelper.requestPermissions(
                    realActivity,
                    permissions,
                    { this@FileChooser.chooseCallback.onFileChosen(null) },
                    {
                        // If external storage is not mounted, nothing is launched and the callback
                        // is never invoked.
                        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                            val getContentIntent = Intent(Intent.ACTION_GET_CONTENT)
                            getContentIntent.addCategory(Intent.CATEGORY_OPENABLE)
                            val type = if (TextUtils.isEmpty(acceptType)) "*/*" else acceptType
                            getContentIntent.setType(type) // 设置文件类型，为空时使用所有类型

                            try {
                                this@FileChooser.chooserLauncher?.launch(type)
                            } catch (ex: Exception) {
                            }
                        }
                    })
            }
        )
    }
}
