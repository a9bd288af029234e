/*
 * Lets a bridge caller take a photo with the camera, pick an image from the album, or pick any
 * file, and reports the choice as one temp-file entry. doChooseFile checks the source type and the
 * host activity, then prepares an image file and its URI. It registers a permission listener and
 * an activity-result listener on the activity, then asks for the needed permission and opens the
 * matching picker. When the activity reports back, the result listener turns the outcome into a
 * File and a size and passes them to handleFile, which calls either onSuccess or onFailure.
 * Registration comes before the permission request so the listeners are already set when the
 * activity reports back.
 */
package com.dalralor.platform.web.xbridge.method

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.lifecycle.lifecycleScope
import com.bytedance.ies.xbridge.XBridgePlatformType
import com.ss.android.agilelogger.ALog
import com.dalralor.foundation.utils.FileUriUtil
import com.dalralor.foundation.utils.PermissionHelper
import com.dalralor.foundation.utils.ToastUtils
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.lynx.bullet.BulletActivity
import com.dalralor.lynx.utils.ImageUploadUtils
import com.dalralor.lynx.utils.PermissionUtils2
import com.dalralor.platform.R
import com.dalralor.platform.permission.showPermissionDialogIfNecessary
import com.dalralor.platform.web.xbridge.method2.BaseChooseFileMethod
import com.dalralor.platform.web.xbridge.method2.BaseChooseFileMethod.ChooseFileCallback
import com.dalralor.platform.web.xbridge.file.ChooseFileResult
import com.dalralor.platform.web.xbridge.file.PickImageParams
import kotlinx.coroutines.launch
import java.io.File

class ChooseFileMethod : BaseChooseFileMethod() {

    /**
     * Accepted values of params.sourceType; anything else fails with code -3 before the activity
     * is looked up.
     */
    private val validTypes = setOf("camera", "album", "file")

    override fun doChooseFile(params: PickImageParams, callBack: ChooseFileCallback, type: XBridgePlatformType) {
        ALog.d("XLChooseFileMethod", "params = $params")
        // From here on, type is the source string such as "camera", shadowing the platform-type
        // parameter, and every later when branches on it.
        val type = params.sourceType
        if (!validTypes.contains(type)) {
            callBack.onFailure(-3, "Invalid param")
            return
        }

        // The safe cast yields null when the resolved context is not a BulletActivity, which is
        // required because the listeners and lifecycleScope used below belong to that activity.
        val context = resolve(Context::class.java) as? BulletActivity
        if (context == null) {
            callBack.onFailure(0, "activity is null")
            return
        }

        // The image file and its URI are made for every source type, but only the camera path uses
        // them: openCamera receives the URI and onCameraResult reads the same file.
        val file = ImageUploadUtils.createImageFile()
        val uri = FileUriUtil.getUriForFile(context, file)

        // Set Permission Listener
        val permissionListener = object : BulletActivity.PermissionListener {
            // Opens the same picker as the request path below, chosen by the captured source type.
            override fun onPermissionGranted() {
                when (type) {
                    "camera" -> ImageUploadUtils.openCamera(context, uri, 161)
                    "album" -> ImageUploadUtils.openFilePicker(context, 160, "image/*")
                    "file" -> ImageUploadUtils.openFilePicker(context, 162)
                }
            }

            override fun onPermissionDenied() {
                ToastUtils.showToast(getStringRes(R.string.lynx_write_permission_tv))
            }
        }
        context.setPermissionListener(permissionListener)

        // Set Activity Result Listener
        val activityResultListener = object : BulletActivity.ActivityResultListener {
            override fun onCameraResult(resultCode: Int, data: Intent?) {
                ALog.d("XLChooseFileMethod", "camera = $uri")
                // The size is read from the file when the result arrives, so it reflects what the
                // camera wrote into it.
                handleFile(resultCode, file, file.length(), callBack)
            }

            override fun onAlbumResult(resultCode: Int, data: Intent?) {
                // A result without a data URI reports nothing to the callback.
                data?.data?.let { uri ->
                    ALog.d("XLChooseFileMethod", "album = ${data.data}")
                    context.lifecycleScope.launch {
                        val fileSize = ImageUploadUtils.getFileSize(uri)
                        // Integer division rounds the size down to whole MiB before the
                        // comparison: 230 MiB gives 230 > 220 and takes getTmpUploadFile, while
                        // 220.9 MiB gives 220 and is copied with copyUriToTmpFile.
                        val file = if (fileSize / (1024 * 1024) > 220) {
                            ImageUploadUtils.getTmpUploadFile(uri)
                        } else {
                            ImageUploadUtils.copyUriToTmpFile(uri)
                        }
                        // fileSize is the size measured on the picked URI, not on the returned
                        // file.
                        handleFile(resultCode, file, fileSize, callBack)
                    }
                }
            }

            override fun onFileResult(resultCode: Int, data: Intent?) {
                // Same handling as onAlbumResult, including the split at 220 MiB.
                data?.data?.let { uri ->
                    ALog.d("XLChooseFileMethod", "album = ${data.data}")
                    context.lifecycleScope.launch {
                        val fileSize = ImageUploadUtils.getFileSize(uri)
                        val file = if (fileSize / (1024 * 1024) > 220) {
                            ImageUploadUtils.getTmpUploadFile(uri)
                        } else {
                            ImageUploadUtils.copyUriToTmpFile(uri)
                        }
                        handleFile(resultCode, file, fileSize, callBack)
                    }
                }
            }
        }
        context.setActivityResultListener(activityResultListener)

        // Request Permission
        when (type) {
            "camera" -> {
                // Each branch shows a permission dialog when needed and, once it is confirmed,
                // requests the permission through PermissionUtils2 and opens the picker from that
                // call's callback.
                val permissions = arrayOf(Manifest.permission.CAMERA)
                PermissionHelper.showPermissionDialogIfNecessary(
                    context,
                    permissions,
                    R.string.permission_msg_record_audio,
                    onConfirm = {
                        PermissionUtils2.requestPermissions(context, permissions) {
                            ImageUploadUtils.openCamera(context, uri, 161)
                        }
                    }
                )
            }

            "album" -> {
                val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                PermissionHelper.showPermissionDialogIfNecessary(
                    context,
                    permissions,
                    R.string.permission_msg_read_write,
                    onConfirm = {
                        PermissionUtils2.requestPermissions(context, permissions) {
                            ImageUploadUtils.openFilePicker(context, 160, "image/*")
                        }
                    }
                )
            }

            "file" -> {
                val permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                PermissionHelper.showPermissionDialogIfNecessary(
                    context,
                    permissions,
                    R.string.permission_msg_read_write,
                    onConfirm = {
                        PermissionUtils2.requestPermissions(context, permissions) {
                            ImageUploadUtils.openFilePicker(context, 162)
                        }
                    }
                )
            }
        }
    }

    private fun handleFile(resultCode: Int, file: File?, fileSize: Long, callBack: ChooseFileCallback) {
        // Any result code other than RESULT_OK fails with code 0, even when a file exists.
        if (resultCode != Activity.RESULT_OK) {
            callBack.onFailure(0, "result code is not ok")
            return
        }

        // A null file fails with code -5 instead of reaching onSuccess.
        file?.let {
            val chooseFileResult = ChooseFileResult()
            val filePath = it.absolutePath
            // The file extension is used as the MIME type, so "photo.jpg" yields "jpg".
            val mimetype = it.extension
            chooseFileResult.tempFiles = listOf(
                ChooseFileResult.TempFileInfo(filePath, fileSize, mimetype)
            )
            callBack.onSuccess(chooseFileResult)
        } ?: callBack.onFailure(-5, "filepath is null")
    }

    companion object
}
