/*
 * Builds the privacy settings screen entirely in code: onCreateView returns a SecretSettingPage,
 * and its initView fills a LinearLayout with rows through addItem and addSwitchItem. One row logs
 * a click event and then routes to the personal info collection page. The other row is a switch
 * bound to the personalized ad setting. The switch is shown checked when personal ads are
 * disabled, and each toggle writes the inverse of its checked state. A back click finishes the
 * hosting Activity.
 */
package com.dalralor.entrance.profile.secret

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.edu.onetex.DimenConverter
import com.ss.android.agilelogger.ALog
import com.dalralor.ad.init.PersonalAdSetting
import com.dalralor.entrance.R
import com.dalralor.entrance.profile.BaseSettingPage
import com.dalralor.entrance.profile.ProfileLogHelper
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.platform.router.loader.RouteNavigator

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.json.JSONObject

class SecretSettingFragment : Fragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a parent container no context is available, so no view is created and null is
        // returned.
        val context = container?.context ?: return null
        return container?.let {
            SecretSettingPage(context)
        }
    }


    class SecretSettingPage @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : BaseSettingPage(context, attrs, defStyleAttr) {

        /**
         * Tag used when logging errors raised while building the click event payload.
         */
        private val logTag = "SecretSettingPage"

        // Container that holds the setting rows
        private val itemContainer: LinearLayout
            get() = findViewById(R.id.itemContainer)

        override fun getTitle(): String =
            getStringRes(R.string.entrance_secret_setting_title)

        /**
         * Nothing happens if the page's context is not an Activity.
         */
        override fun onBackClick() {
            (context as? Activity)?.finish()
        }

        override fun initView() {
            super.initView()
            // Sets a 16 dp top margin, converted to pixels. It only takes effect when layout
            // params already exist and are MarginLayoutParams.
            itemContainer.layoutParams?.let {
                (it as? ViewGroup.MarginLayoutParams)?.topMargin = DimenConverter.toPx(16f)
            }

            // personal info
            addItem(
                getStringRes(R.string.entrance_secret_personal_info_collect),
                null, getStringRes(R.string.entrance_secret_personal_info_collect_desc),
                null
            ) {
                // JSONObject.put can throw, so the error is logged and the event is still sent,
                // possibly without button_type.
                ProfileLogHelper.logButtonClick("privacy_settings", null, JSONObject().apply {
                    try {
                        put("button_type", "info_collect")
                    } catch (e: Throwable) {
                        ALog.e(logTag, e)
                    }
                })
                RouteNavigator.openWithOptions(context, "//mine/personal_info_collect")
            }

            // The initial state is inverted. With personal ads enabled the switch starts off, and
            // turning it on calls setPersonalAdEnabled(false).
            addSwitchItem(
                getStringRes(R.string.entrance_secret_personal_ad_title),
                getStringRes(R.string.entrance_secret_personal_ad_desc),
                !PersonalAdSetting.isPersonalAdEnabled()
            ) { checked ->
                (context as? LifecycleOwner)?.lifecycleScope?.launch(Dispatchers.IO) {
                    // When the context is a LifecycleOwner, the write runs on the IO dispatcher
                    // inside that owner's lifecycle scope.
                    PersonalAdSetting.setPersonalAdEnabled(!checked)
                } ?: run {
                    // Reached only when the context is not a LifecycleOwner, so the write runs
                    // synchronously on the calling thread.
                    PersonalAdSetting.setPersonalAdEnabled(!checked)
                }
            }

        }

        private fun addSwitchItem(
            title: String,
            subtitle: String,
            isOn: Boolean,
            switchChangeListener: (Boolean) -> Unit
        ) {
            // Inflating with attachToRoot false keeps the container's layout params on the row.
            // The row is added explicitly at the end of the method.
            val view = LayoutInflater.from(context).inflate(
                R.layout.secret_setting_switch_item, itemContainer, false
            )
            view.findViewById<TextView>(R.id.itemTv)?.let {
                it.text = title
            }
            view.findViewById<TextView>(R.id.itemSub)?.let {
                it.text = subtitle
            }
            view.findViewById<Switch>(R.id.itemSwitch)?.let {
                // The state is set before the listener is attached, so the initial value does not
                // trigger a write back to the setting.
                it.isChecked = isOn
                it.setOnCheckedChangeListener { _, isChecked ->
                    switchChangeListener.invoke(isChecked)
                }
            }
            itemContainer.addView(view)
        }


        /**
         * Rows are appended to itemContainer in call order. A tap anywhere on the row calls click,
         * and a null click makes the tap do nothing.
         */
        fun addItem(
            title: String,
            icon: Drawable?,
            subtitle: String?,
            subIcon: Drawable?,
            click: ((View) -> Unit)?
        ) {

            val view = LayoutInflater.from(context).inflate(
                R.layout.secret_setting_item, itemContainer, false
            )
            view.findViewById<TextView>(R.id.itemTv)?.let {
                it.text = title
            }
            view.findViewById<TextView>(R.id.itemSub)?.let {
                // A null subtitle leaves the subtitle text empty.
                it.text = subtitle
            }
            view.setOnClickListener {
                click?.invoke(it)
            }
            itemContainer.addView(view)

        }

    }
}
