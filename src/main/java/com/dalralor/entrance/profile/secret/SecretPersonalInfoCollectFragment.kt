/*
 * Shows a settings screen that lists storage, microphone and camera access, with a label saying
 * whether each one is granted. The fragment hosts one page view. The page's initView builds a
 * header text and three item rows once. Each onResume then calls refreshItems again, so labels and
 * click handlers follow changes the user made in system settings. Tapping a granted item logs an
 * event and shows a confirm dialog whose confirm button opens app settings. Tapping an ungranted
 * item logs an event and opens app settings directly.
 */
package com.dalralor.entrance.profile.secret

import android.Manifest
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.edu.onetex.dp
import com.renrazo.uikit.dialog.ImitateIOSDialog
import com.ss.android.agilelogger.ALog
import com.dalralor.entrance.R
import com.dalralor.entrance.profile.BaseSettingPage
import com.dalralor.entrance.profile.ProfileLogHelper
import com.dalralor.foundation.utils.PermissionHelper
import com.dalralor.foundation.utils.getStringRes
import kotlinx.android.synthetic.main.base_setting_page.view.itemContainer
import kotlinx.android.synthetic.main.secret_personal_info_collect_item.view.itemDesc
import kotlinx.android.synthetic.main.secret_personal_info_collect_item.view.itemGoto
import kotlinx.android.synthetic.main.secret_personal_info_collect_item.view.itemTitle
import org.json.JSONObject

class SecretPersonalInfoCollectFragment : Fragment() {

    /**
     * Kept so that onResume can refresh the same view that onCreateView returned; it is null
     * before that.
     */
    private var page: SecretPersonalInfoCollectPage? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The page is only built when a container is given; otherwise null is returned and
        // onResume has nothing to refresh.
        page = container?.let { SecretPersonalInfoCollectPage(it.context) }
        return page
    }

    override fun onResume() {
        super.onResume()
        // Re-reads permission state whenever the fragment comes back to the foreground, such as on
        // return from app settings, without rebuilding the rows.
        page?.refreshItems()
    }

    class SecretPersonalInfoCollectPage @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
    ) : BaseSettingPage(context, attrs, defStyle) {

        private val logTag = "SecretPersonalInfoCollectPage"

        override fun getTitle(): String {
            return getStringRes(R.string.entrance_secret_personal_info_title)
        }

        /**
         * With initView true, this adds the header and then inflates and appends three rows. With
         * false, it reuses the existing rows by index. The bindItem calls must stay in the order
         * 1, 2, 3 so that appended rows land at the positions later looked up.
         */
        fun refreshItems(initView: Boolean = false) {
            if (initView) {
                // The header is added before any row, so it occupies child 0.
                val topTextView = TextView(context)
                topTextView.text = getStringRes(R.string.entrance_secret_allow_xxy)
                topTextView.textSize = 12f
                topTextView.setTextColor(topTextView.context.resources.getColor(R.color.bl600))
                val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutParams.topMargin = 4f.dp
                layoutParams.leftMargin = 16f.dp
                layoutParams.topMargin = 16f.dp
                topTextView.layoutParams = layoutParams
                itemContainer.addView(topTextView)
            }

            // storage
            // android.permission.READ_EXTERNAL_STORAGE
            // android.permission.WRITE_EXTERNAL_STORAGE
            val hasStorage = PermissionHelper.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // reportButtonClick runs before the branch, so every tap is logged whichever action
            // follows.
            bindItem(initView, 1, getStringRes(R.string.entrance_secret_storage_info_title), getStringRes(R.string.entrance_secret_storage_info_desc), getStringRes(if (hasStorage) R.string.entrance_secret_had_open else R.string.entrance_secret_to_setting)) { view ->
                reportButtonClick("store_info", hasStorage)
                if (hasStorage) {
                    showDialog(getStringRes(R.string.entrance_secret_storage_info_warning))
                } else {
                    PermissionHelper.openAppSettings(context)
                }
            }

            // microphone
            // android.permission.RECORD_AUDIO
            val hasMicrophone = PermissionHelper.hasPermissions(context, Manifest.permission.RECORD_AUDIO)
            bindItem(initView, 2, getStringRes(R.string.entrance_secret_microphone_info_title), getStringRes(R.string.entrance_secret_microphone_info_desc), getStringRes(if (hasMicrophone) R.string.entrance_secret_had_open else R.string.entrance_secret_to_setting)) { view ->
                reportButtonClick("info_microphone", hasMicrophone)
                if (hasMicrophone) {
                    showDialog(getStringRes(R.string.entrance_secret_microphone_info_warning))
                } else {
                    PermissionHelper.openAppSettings(context)
                }
            }

            // camera
            // android.permission.CAMERA
            val hasCamera = PermissionHelper.hasPermissions(context, Manifest.permission.CAMERA)
            bindItem(initView, 3, getStringRes(R.string.entrance_secret_camera_info_title), getStringRes(R.string.entrance_secret_camera_info_desc), getStringRes(if (hasCamera) R.string.entrance_secret_had_open else R.string.entrance_secret_to_setting)) { view ->
                reportButtonClick("info_camera", hasCamera)
                if (hasCamera) {
                    showDialog(getStringRes(R.string.entrance_secret_camera_info_warning))
                } else {
                    PermissionHelper.openAppSettings(context)
                }
            }
        }

        /**
         * Builds the rows once with initView = true. Later refreshes pass false and expect those
         * rows to already be in itemContainer.
         */
        override fun initView() {
            super.initView()
            refreshItems(initView = true)
        }

        override fun onBackClick() {
            // Finishes the host only when the context is an Activity; for any other context, back
            // does nothing here.
            val activity = context as? Activity
            activity?.finish()
        }

        private fun showDialog(text: String) {
            // The cancel button below gets a null listener.
            val dialog = context?.let { ImitateIOSDialog(it) }

            dialog?.let {
                it.setContent(text)
                // Confirm opens app settings, where an already granted permission can be changed.
                it.setConfirmButton(it.context.getString(R.string.entrance_confirm), OpenPermissionSettingListener(it))
                it.setConfirmTextColor(it.context.resources.getColor(R.color.bl800))
                it.setCancelButton(it.context.getString(R.string.entrance_cancel), null)
                it.setCancelTextColor(it.context.resources.getColor(R.color.bl700))
                it.updateViews()
                it.show()
            }
        }

        /**
         * Status is "on" when the permission was granted and "go_setting" otherwise. For example,
         * a tap on a granted camera logs {"button_type":"info_camera","status":"on"}. The event is
         * still sent if put throws, with whatever fields were set by then.
         */
        private fun reportButtonClick(buttonType: String, has: Boolean) {
            val params = JSONObject()
            try {
                params.put("button_type", buttonType)
                params.put("status", if (has) "on" else "go_setting")
            } catch (e: Throwable) {
                ALog.e(logTag, e)
            }
            ProfileLogHelper.logEvent("personal_info", null, null, params)
        }

        /**
         * On refresh, the row at index must already exist. For example, camera uses index 3, which
         * is the fourth child after the header and the storage and microphone rows.
         */
        private fun bindItem(initView: Boolean, index: Int, title: String, desc: String, goto: String, onClick: (View) -> Unit) {
            val item = if (initView) {
                LayoutInflater.from(context).inflate(R.layout.secret_personal_info_collect_item, itemContainer, false)
            } else {
                // child 0 is the header text added in refreshItems
                itemContainer.getChildAt(index)
            }
            val titleView = item.itemTitle
            titleView.text = title
            val descView = item.itemDesc
            descView.text = desc
            val gotoView = item.itemGoto
            gotoView.text = goto
            // The listener is replaced on every bind, so clicks use the lambda from the latest
            // refresh.
            item.setOnClickListener(ItemClickListener(title, desc, goto, onClick))
            if (initView) {
                // Appended only on the first build; on a refresh the row is already attached at
                // its index.
                itemContainer.addView(item)
            }
        }

        /**
         * Forwards each click to the lambda passed to bindItem.
         */
        class ItemClickListener(val title: String, val desc: String, val goto: String, val onClick: (View) -> Unit) : View.OnClickListener {
            override fun onClick(v: View?) {
                onClick.invoke(v!!)
            }
        }

        /**
         * Opens the app settings screen using the dialog's context.
         */
        class OpenPermissionSettingListener(val dialog: ImitateIOSDialog) : View.OnClickListener {
            override fun onClick(v: View?) {
                PermissionHelper.openAppSettings(dialog.context)
            }
        }
    }

}
