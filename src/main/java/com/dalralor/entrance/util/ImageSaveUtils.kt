/*
 * Saves a Bitmap to the device photo album after the storage permissions are confirmed and
 * granted. saveBitmapToAlbum only shows the permission dialog; the work sits in a chain of
 * function objects, where confirming runs PermissionRequestAction and its last callback,
 * LaunchSaveAction, does the save. That action writes the bitmap to a file from HistoryFileUtil,
 * inserts a MediaStore image entry, compresses the bitmap into it as JPEG and shows a result
 * toast. Cancelling runs NoOpAction.
 */
package com.dalralor.entrance.util

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.graphics.Bitmap
import android.provider.MediaStore
import com.dalralor.entrance.R
import com.dalralor.entrance.profile.history.HistoryFileUtil
import com.dalralor.foundation.utils.BitmapFileSaver
import com.dalralor.foundation.utils.PermissionHelper
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.platform.permission.showPermissionDialogIfNecessary
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ImageSaveUtils {
    fun saveBitmapToAlbum(bitmap: Bitmap, activity: Activity) {
        val perms = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
        )

        // The save runs only through onConfirm, which asks for the permissions and saves once
        // they are granted.
        PermissionHelper.showPermissionDialogIfNecessary(
            activity, perms,
            R.string.permission_msg_album,
            onCancel = NoOpAction,
            onConfirm = PermissionRequestAction(activity, perms, bitmap),
        )
    }

    /**
     * 不执行任何操作的 action
     */
    private object NoOpAction : () -> Unit {
        override fun invoke() {
            // do nothing
        }
    }

    /**
     * 打开系统权限申请弹窗的 action
     */
    private class PermissionRequestAction(
        private val activity: Activity,
        private val perms: Array<String>,
        private val bitmap: Bitmap
    ) : () -> Unit {
        override fun invoke() {
            // StringNullCheckCallback ignores its argument, so anything reported through it has no
            // effect; saving happens only in LaunchSaveAction.
            PermissionHelper.requestPermissions(activity, perms,
                StringNullCheckCallback, LaunchSaveAction(activity, bitmap)
            )
        }

        /**
         * 系统权限申请弹窗回调
         */
        private object StringNullCheckCallback : (String?) -> Unit {
            override fun invoke(permissionName: String?) {
            }
        }

        /**
         * 系统权限申请弹窗“允许”后回调
         */
        private class LaunchSaveAction(
            private val activity: Activity,
            private val bitmap: Bitmap
        ) : () -> Unit {
            override fun invoke() {
                // File and MediaStore work runs on Dispatchers.IO, keeping disk writes off the
                // main thread.
                GlobalScope.launch(Dispatchers.IO) {
                    // The pattern yields eight date digits, an underscore and six time digits; the
                    // resulting name is stored only as the MediaStore DESCRIPTION, not used as a
                    // file name.
                    val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(Date())
                    val imageFileName = "AVATAR_$timeStamp.jpg"
                    //文件名为.jpg
                    val file = HistoryFileUtil.createImageFile()
                    // The bitmap is written twice: to this file here, and again below into the
                    // MediaStore entry.
                    val uri = BitmapFileSaver.saveBitmap(bitmap, file)
                    val values = ContentValues().apply {
                        // DISPLAY_NAME gets the absolutePath of saveBitmap's result, or null when
                        // that result is null.
                        put(MediaStore.Images.Media.DISPLAY_NAME, uri?.absolutePath)
                        put(MediaStore.Images.Media.DESCRIPTION, imageFileName)
                        put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    }
                    //保存到公共目录（系统相册）
                    val inserturi = activity.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
                    )
                    try {
                        // When insert returns null the compress step is skipped.
                        inserturi?.let {
                            // use closes the stream after compressing at quality 100, even if
                            // compress throws.
                            activity.contentResolver.openOutputStream(it).use { os ->
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os)
                            }
                        }
                        ToastUtils2.show("保存图片成功")
                    } catch (e: Exception) {
                        // Only failures inside this try land here; exceptions from saveBitmap or
                        // insert above are not caught in this block.
                        ToastUtils2.show("保存图片失败")
                    }
                }
            }
        }
    }
}
