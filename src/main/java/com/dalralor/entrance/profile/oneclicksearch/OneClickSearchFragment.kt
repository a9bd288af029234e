/*
 * Runs a settings screen that turns a floating search button service on and off and stores its
 * options in the "oneClickSearch" preferences. Turning the switch on goes through
 * tryStartFloatingButton and checkOverlayPermission. If overlay or screen-capture permission is
 * missing, a system screen is opened. onActivityResult then resumes the chain and calls
 * startFloatingButton once both are granted. The floatingButtonOpen flag is read from preferences
 * in initViews and onResume, and updateFloatingState keeps the switch, description and radio group
 * in line with it. A radio group stores the search type, a second switch stores the split option,
 * and a tappable step header expands or collapses a guide image through the view model's LiveData.
 */
package com.dalralor.entrance.profile.oneclicksearch

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Switch
import android.widget.TextView

import androidx.lifecycle.Observer

import com.renrazo.uikit.dialog.ImitateIOSDialog
import com.dalralor.entrance.R
import com.dalralor.entrance.util.ServiceLauncher
import com.dalralor.foundation.utils.SpUtils
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.ui.widget.CommonToolbar

import java.util.HashMap

class OneClickSearchFragment : BaseVMFragment<OneClickSearchViewModel>(), RadioGroup.OnCheckedChangeListener {

    override fun getLayoutId(): Int = R.layout.entrance_one_click_search_fragment

    /**
     * Delegates to observeUiState, which returns a new view model instance on each call.
     */
    override fun createViewModel(): OneClickSearchViewModel {
        return observeUiState()
    }

    /**
     * Each code marks which system screen produced a result, so onActivityResult can continue the
     * right step of the permission chain.
     */
    private val overlayRequestCode = 100
    private val projectionRequestCode = 101

    /*定义一个字段来跟踪浮按控制按钮的状态*/
    private var floatingButtonOpen = false

    /**
     * Starts only when every permission is already in place. Otherwise the switch is set back to
     * off, and the start happens later in onActivityResult. Unchecking the switch here fires the
     * switch listener, which calls stopFloatingButton and stores false.
     */
    private fun tryStartFloatingButton() {
        if (checkOverlayPermission()) {
            startFloatingButton()
        } else {
            updateFloatingState(false)
        }
    }

    /**
     * On API 23 and above, overlay permission is checked first. If it is missing, the dialog is
     * shown and false is returned. Below API 23 only screen capture is checked.
     */
    private fun checkOverlayPermission(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return if (Settings.canDrawOverlays(activity)) {
                ensureScreenCapturePermission()
            } else {
                showOverlayPermissionDialog()
                false
            }
        }
        return ensureScreenCapturePermission()
    }

    /**
     * Returns true only when a projection already exists. Otherwise it launches the system capture
     * consent screen and returns false, and the answer arrives in onActivityResult under
     * projectionRequestCode.
     */
    private fun ensureScreenCapturePermission(): Boolean {
        return if (AccountLogHelper.projectionHelper.currentProjection() == null) {
            val mediaProjectionManager = AccountLogHelper.projectionHelper.createProjectionManager(context)
            startActivityForResult(
                mediaProjectionManager.createScreenCaptureIntent(),
                projectionRequestCode
            )
            false
        } else {
            true
        }
    }

    /**
     * The flag is stored before the UI changes, so onResume and initViews read true afterwards.
     * Checking the switch fires its listener only if the switch was off.
     */
    private fun startFloatingButton() {

        // 保存开关状态
        SpUtils.getSp("oneClickSearch").put("key_floating_button_open", true)
        updateFloatingState(true)

        // 启动浮动按钮
        ServiceLauncher.startService(activity)
    }

    /**
     * Also clears the projection intent that onActivityResult stored when consent was granted.
     */
    private fun stopFloatingButton() {
        // 保存开关状态
        SpUtils.getSp("oneClickSearch").put("key_floating_button_open", false)
        updateFloatingState(false)

        // 停止浮动按钮
        ServiceLauncher.stopService(activity)
        AccountLogHelper.projectionHelper.setProjectionIntent(null)
    }

    fun observeUiState(): OneClickSearchViewModel {
        return OneClickSearchViewModel()
    }

    /**
     * A true value rotates the arrow up and shows the guide image, and false reverses both. The
     * first emitted value is true (see toggleState).
     */
    override fun prepare() {
        viewModel.stateLiveData.observe(this,
            Observer { state ->
                if (state) {
                    this.requireView().findViewById<ImageView>(R.id.floating_setting_step_tab_image).startAnimation(rotateUpAnimation)
                    val drawerLayout = this.requireView().findViewById<ImageView>(R.id.floating_setting_step_image)
                    drawerLayout.visibility = View.VISIBLE
                } else {
                    this.requireView().findViewById<ImageView>(R.id.floating_setting_step_tab_image).startAnimation(rotateDownAnimation)
                    val drawerLayout = this.requireView().findViewById<ImageView>(R.id.floating_setting_step_image)
                    drawerLayout.visibility = View.GONE
                }
            })
    }

    /**
     * Rotates about the view's centre. fillAfter keeps the arrow at 180 degrees until
     * rotateDownAnimation brings it back to 0.
     */
    private val rotateUpAnimation = RotateAnimation(
        0f, 180f,  // 旋转角度为180度
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        fillAfter = true // 动画结束后保持旋转后的状态
        duration = 500 // 动画持续时间 0.5秒
    }

    private val rotateDownAnimation = RotateAnimation(
        180f, 0f,  // 旋转角度为180度
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    ).apply {
        fillAfter = true // 动画结束后保持旋转后的状态
        duration = 500 // 动画持续时间 0.5秒
    }

    /**
     * Rereads the stored flag each time the screen comes back, for example from system settings.
     * If it differs from the switch, setting the switch fires its listener, so a stored true
     * re-runs the permission checks.
     */
    override fun onResume() {
        super.onResume()
        floatingButtonOpen = SpUtils.getSp("oneClickSearch").get("key_floating_button_open", false);
        updateFloatingState(floatingButtonOpen)
    }

    private fun setupViews() {
        // Define the text and style for spans
        val hintText = getString(R.string.entrance_oneclicksearch_floating_setting_hint)
        val spannable = SpannableStringBuilder(hintText)

        // The link covers characters 13 to 24 of the hint resource. Every translation must keep
        // the link text at those offsets, and a string shorter than 24 characters makes setSpan
        // throw.
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                        // A package URI opens this app's own details page in system settings.
                        data = Uri.fromParts("package", context?.packageName, null)
                    }
                    startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#294C8F")
                    ds.isUnderlineText = false
                }
            }, 13, 24, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        val floating_setting_hint = this.requireView().findViewById<TextView>(R.id.floating_setting_hint)
        // Without LinkMovementMethod the ClickableSpan receives no taps.
        floating_setting_hint.movementMethod = LinkMovementMethod.getInstance()
        floating_setting_hint.text = spannable

        // Setting click listener for preview text
        val picture_preview =
            this.requireView().findViewById<TextView>(R.id.picture_preview)
        picture_preview.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val args = Bundle().apply {
                    // Type 0 means the picture preview, matching the value stored for
                    // pictureRadio.
                    putInt("preViewType", 0)
                }
                openRoute("//mine/one_click_search_preview", args)
            }
        })

        // Setting click listener for preview text
        val picture_text =
            this.requireView().findViewById<TextView>(R.id.text_preview)
        picture_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val args = Bundle().apply {
                    // Type 1 means the text preview, matching the value stored for textRadio.
                    putInt("preViewType", 1)
                }
                openRoute("//mine/one_click_search_preview", args)
            }
        })
    }


    /**
     * The dialog appears only on API 23 and above. The cancel button has no listener, so it only
     * dismisses the dialog.
     */
    private fun showOverlayPermissionDialog() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val dialog = ImitateIOSDialog(requireContext())
            dialog.setTitleText(dialog.getContext().getString(R.string.entrance_oneclicksearch_dialog_title))
            dialog.setContent(dialog.getContext().getString(R.string.entrance_oneclicksearch_dialog_content))
            dialog.setConfirmButton(
                dialog.getContext().getString(R.string.entrance_oneclicksearch_dialog_confirm),
                OverlayPermissionClickListener(dialog, this)
            )
            dialog.setCancelButton(dialog.getContext().getString(R.string.entrance_oneclicksearch_dialog_cancel), null)
            dialog.updateViews()
            dialog.show()
        }
    }

    /**
     * Holds the fragment so the settings result is delivered to its onActivityResult with
     * overlayRequestCode.
     */
    private class OverlayPermissionClickListener(
        private val dialog: ImitateIOSDialog, private val fragment: OneClickSearchFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            try {
                val intent = Intent(
                    Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.fromParts(
                        "package",
                        dialog.getContext()?.packageName, null
                    )
                )
                fragment.startActivityForResult(intent, fragment.overlayRequestCode)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * When open, the radio group is shown and the off description hidden, and the reverse when
     * closed. Assigning isChecked fires the switch listener whenever the value actually changes.
     */
    private fun updateFloatingState(open: Boolean) {
        if (open) {
            ViewUtils.setGone(this.requireView().findViewById<LinearLayout>(R.id.descOff))
            ViewUtils.setVisible(this.requireView().findViewById<RadioGroup>(R.id.radioGroup))
        } else {
            ViewUtils.setVisible(this.requireView().findViewById<LinearLayout>(R.id.descOff))
            ViewUtils.setGone(this.requireView().findViewById<RadioGroup>(R.id.radioGroup))
        }
        val switchView = this.requireView().findViewById<Switch>(R.id.swItemSwitch)
        switchView.isChecked = open
    }

    /**
     * Tapping the step header flips the view model flag, and the observer in prepare animates the
     * guide in response.
     */
    override fun initListeners(view: View) {
        /*设置步骤栏的点击事件监听器*/
        this.requireView().findViewById<LinearLayout>(R.id.floating_setting_step).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View) {
                viewModel.toggleState()
            }
        })

        //浮动窗口开关列表项
        val switch = this.requireView().findViewById<Switch>(R.id.swItemSwitch)
        switch?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
                if (isChecked) {
                    // 打开浮按
                    tryStartFloatingButton()
                } else {
                    //关闭浮按
                    stopFloatingButton()
                }
            }
        })
        this.requireView().findViewById<Switch>(R.id.splitSwitch).setOnCheckedChangeListener(SplitSwitchListener())
        this.requireView().findViewById<RadioGroup>(R.id.radioGroup).setOnCheckedChangeListener(this)

        // With a stored open flag, the permission chain runs again at setup. If a permission has
        // since been revoked, the switch turns off and its listener stores false.
        if (floatingButtonOpen) {
            tryStartFloatingButton()
        }
    }



    /**
     * Only stores the split flag. Nothing on this screen acts on it.
     */
    class SplitSwitchListener : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // 保存分屏开关状态
            SpUtils.getSp("oneClickSearch").put("key_split_button_open", isChecked)
        }
    }

    private fun openRoute(url: String, args: Bundle?) {
        // A null argument becomes an empty bundle, so the slide-in animation can always be
        // attached.
        val bundle = args ?: Bundle()
        // 页面从右侧滑入
        ActivityAnim.putAnim(bundle, ActivityAnim.SlideInFromRightWithSlideOut())
        RouteNavigator.openRoute(activity, url, bundle)
    }


    /**
     * Stores 0 for picture and 1 for text. Any other id leaves the stored type unchanged.
     */
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        if (checkedId == R.id.pictureRadio) {
            SpUtils.getSp("oneClickSearch").put(
                "key_one_click_search_type",
                0
            )
        } else if (checkedId == R.id.textRadio) {
            SpUtils.getSp("oneClickSearch").put(
                "key_one_click_search_type",
                1
            )
        }
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        this.requireView().findViewById<CommonToolbar>(R.id.toolBar)?.applyBuilder(
            CommonToolbar.Builder().setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                activity?.finish()
            }.setMiddleTitle(getString(R.string.entrance_oneclicksearch_toolbar_title))
                .setBottomDividerVisible().setFirstMargin(16.toPx())
        )

        // 读取浮按开关状态
        floatingButtonOpen = SpUtils.getSp("oneClickSearch").get("key_floating_button_open", false);

        // 读取识别类型状态
        when (SpUtils.getSp("oneClickSearch").get(
            "key_one_click_search_type",
            0
        )) {
            0 -> this.requireView().findViewById<RadioButton>(R.id.pictureRadio).setChecked(true)
            1 -> this.requireView().findViewById<RadioButton>(R.id.textRadio).setChecked(true)
        }

        // Sets the switch, description and radio group to match the stored flag.
        updateFloatingState(floatingButtonOpen)

        // 读取分屏开关状态
        val splitButtonOpen =
            SpUtils.getSp("oneClickSearch").get("key_split_button_open", false);
        (this.requireView().findViewById<Switch>(R.id.splitSwitch)).isChecked = splitButtonOpen

        // Runs last, after the preference-driven state has been applied.
        setupViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // On API 23 and above, a granted overlay permission moves straight on to the capture
        // consent step. A refusal turns the switch off.
        if (requestCode == overlayRequestCode) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (Settings.canDrawOverlays(activity)) {
                    ensureScreenCapturePermission()
                } else {
                    updateFloatingState(false)
                }
            }
        } else if (requestCode == projectionRequestCode) {
            // Starts only when consent returned both RESULT_OK and a non-null intent. The intent
            // is stored before startFloatingButton runs.
            if (data != null && resultCode == Activity.RESULT_OK) {
                AccountLogHelper.projectionHelper.setProjectionIntent(data)
                startFloatingButton()
            } else {
                updateFloatingState(false)
            }
        }
    }

    /**
     * Maps view ids to looked-up views. A null entry is looked up again on the next call.
     */
    private val viewCache = HashMap<Int, View?>()

    override fun findCachedView(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            // Returns null when the fragment has no view yet or no longer has one.
            val view = view ?: return null

            cached = view.findViewById(id)
            viewCache[id] = cached
        }

        return cached
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Clearing the cache stops views from a destroyed hierarchy being returned after the view is
     * recreated.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
