/*
 * Shows the signed-in account's avatar, name, intro, phone and Wx name, and lets the user edit the
 * name or intro inline through one shared text field. Tapping a row sets the editing flags and a
 * length limit, fills the shared field and opens the keyboard. Pressing Done sends the change to
 * the view model. Keyboard visibility drives the bottom edit bar, the mask and the status bar
 * color. Account refresh events from the message bus rebind the shown values; the fragment
 * registers on the bus in initViews and unregisters in onDestroy.
 */
package com.dalralor.entrance.profile.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo

import com.renrazo.uikit.statusbar.StatusBarUtils
import com.ss.android.messagebus.BusProvider
import com.ss.android.messagebus.Subscriber
import com.dalralor.entrance.R
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.KeyboardUtils
import com.dalralor.foundation.utils.SoftInputChangeUtil
import com.dalralor.foundation.utils.ThrottledClickListener
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.isViewInMultiWindow
import com.dalralor.foundation.utils.ToastUtils
import com.dalralor.foundation.utils.toPx
import com.dalralor.foundation.utils.visible
import com.dalralor.imageloader.ImageLoaderUtil
import com.dalralor.imageloader.ImageRequestBuilder2
import com.dalralor.platform.base.arch.BaseVMFragment
import com.dalralor.platform.entity.AccountEntity
import com.dalralor.platform.event.AccountRefreshEvent
import com.dalralor.platform.services.Services
import com.dalralor.platform.ui.widget.CommonToolbar

import kotlinx.android.synthetic.main.entrance_profile_info_fragment.*

import org.json.JSONObject

import java.util.Random

class ProfileInfoFragment : BaseVMFragment<ProfileInfoViewModel>() {

    companion object

    /**
     * Decides which key submitChanges writes. The click listener always sets this and editingIntro
     * as a pair, so at most one of them is true.
     */
    private var editingUserName: Boolean = false
    private var editingIntro: Boolean = false

    /**
     * True from tapping the name or intro row until Done or a mask tap; in multi-window mode it
     * replaces keyboard visibility as the signal for showing the bottom bar.
     */
    private var editing: Boolean = false
    /**
     * Current limit shown by the character counter; it stays 0 until applyMaxLength first runs.
     */
    private var maxLength: Int = 0
    private val keyboardHelper = SoftInputChangeUtil()

    override fun getLayoutId(): Int = R.layout.entrance_profile_info_fragment

    /**
     * observeUiState only builds a fresh ProfileInfoViewModel, so each fragment instance gets its
     * own.
     */
    override fun createViewModel(): ProfileInfoViewModel = observeUiState()

    fun observeUiState() = ProfileInfoViewModel()

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with BusProvider.register in initViews; without it the bus could keep delivering
        // events to a destroyed fragment.
        BusProvider.unregister(this)
    }

    override fun prepare() {
        EntranceLogUtils.logEnterPageEvent("my_info", "my_profile", "click_button", "my_info")
    }

    private fun submitChanges() {
        val content = editView?.text?.toString() ?: ""
        // Starts empty, so if neither editing flag is set, updateProfile receives an empty map.
        var params = mutableMapOf<String, String>()

        if (editingUserName) {
            val finalContent = if (content.isEmpty()) {
                // An empty name is replaced by a generated one: the fixed prefix, then the current
                // epoch seconds, then three random digits 0–9, e.g. seconds 1234 and digits 5, 0,
                // 7 give prefix + "1234507".
                val random = Random(System.currentTimeMillis())
                "用户${(System.currentTimeMillis() / 1000)}${random.nextInt(10)}${random.nextInt(10)}${random.nextInt(10)}"
            } else if (content.length < 2) {
                // A one-character name shows a toast and returns before updateProfile, so nothing
                // is sent.
                ToastUtils.showToast(R.string.entrance_profile_account_name_less)
                return
            } else {
                content
            }
            // Replaces the map instead of adding to it, so only the "name" key is sent.
            params = mutableMapOf("name" to finalContent)

            val jsonData = JSONObject().apply {
                put("item", "user_name")
                put("text", finalContent)
            }
            EntranceLogUtils.logClickButton("submit_change", "my_info", jsonData)
        }

        if (editingIntro) {
            if (content.isEmpty()) {
                ToastUtils.showToast(R.string.entrance_profile_desc_empty_toast)
            }
            // Also replaces the map, leaving just the "description" key.
            params = mutableMapOf("description" to "$content")

            val jsonData = JSONObject().apply {
                put("item", "intro")
                put("text", content)
            }
            EntranceLogUtils.logClickButton("submit_change", "my_info", jsonData)
        }

        viewModel.updateProfile(
            params
        )
    }

    private fun loadAvatar(avatarUrl: String?) {
        // A null URL returns and leaves the current image; bindAccount handles an empty URL itself
        // by setting a local placeholder.
        avatarUrl?: return
        ImageLoaderUtil.load(
            ImageRequestBuilder2(avatarIv)
                .setUrl(avatarUrl)
                .setPlaceholder(R.drawable.platform_logo_red_round)
                .build()
        )
    }

    private fun applyMaxLength(length: Int) {
        editView?.requestFocus()

        // Stored for the text watcher, which rebuilds the counter from it on every change.
        maxLength = length
        editNum?.text = "0/$length"
        // Assigning a new array replaces the old limit, so switching from name (20) to intro (16)
        // tightens the cap. Text over the limit is cut when typed, pasted or set with setText.
        editView?.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(length))

        KeyboardUtils.showSoftInput2(editView)
    }

    /**
     * Delivered only while the fragment is registered on the bus. It rebinds the text fields and
     * the avatar but not the Wx name.
     */
    @Subscriber
    fun onRefreshUserInfo(event: AccountRefreshEvent) {
        val accountEntity = event.accountEntity
        userName?.text = accountEntity?.userName
        userDesc?.text = accountEntity?.userDesc
        loadAvatar(accountEntity?.avatarUrl)
        userPhone?.text = accountEntity?.phone
    }

    private fun setBottomBarVisible(visible: Boolean) {
        // The edit bar and the dimming mask are always shown or hidden together.
        bottomContainer?.visible(visible)
        bgMaskView?.visible(visible)
        if (visible) {
            StatusBarUtils.applyStatusBarColor(activity, getColorRes(R.color.bl800_50), false)
        } else {
            StatusBarUtils.applyStatusBarColor(activity, getColorRes(R.color.white), false)
        }
    }

    @SuppressLint("SetTextI18n")
    private fun bindAccount(accountEntity: AccountEntity?) {
        // A null entity leaves the views unbound and also skips attaching the click listeners
        // below, so the rows do not respond.
        accountEntity ?: return
        if (accountEntity.avatarUrl.isNullOrEmpty()) {
            avatarIv?.setActualImageResource(R.drawable.platform_logo_red_round)
        } else {
            loadAvatar(accountEntity.avatarUrl)
        }

        userName?.text = accountEntity.userName
        userDesc?.text = accountEntity.userDesc
        userPhone?.text = accountEntity.phone
        // An empty Wx name shows a hint string instead of blank text.
        userWx?.text = if (accountEntity.userWxName.isNotEmpty()) {
            accountEntity.userWxName
        } else {
            getString(R.string.entrance_profile_no_wx_hint)
        }

        userAvatarItem?.setOnClickListener(clickListener)
        userNameItem?.setOnClickListener(clickListener)
        userDescItem?.setOnClickListener(clickListener)
        userPhoneItem?.setOnClickListener(clickListener)
        userWxItem?.setOnClickListener(clickListener)
        userPasswordItem?.setOnClickListener(clickListener)
        bgMaskView?.setOnClickListener(clickListener)
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        BusProvider.register(this)
        toolBar?.applyBuilder(
            CommonToolbar.Builder()
                .setMiddleTitle(getString(R.string.entrance_profile_title_tv))
                .setLeftFirstIcon(R.drawable.platform_icon_back_arrow_black) {
                    activity?.finish()
                }
                .setFirstMargin(16.toPx())
        )

        // The account is read once here; later changes arrive through onRefreshUserInfo.
        Services.getAccountService()?.accountEntity?.let {
            bindAccount(it)
        }
        keyboardHelper.attach(scrollView, object : SoftInputChangeUtil.SoftInputListener {
            override fun onSoftInputChanged(visible: Boolean, bottom: Int, height: Int) {
                // 多窗口模式下按编辑状态显示底部栏
                if (scrollView.isViewInMultiWindow()) {
                    setBottomBarVisible(editing)
                }else{
                    setBottomBarVisible(visible)
                }
            }
        })

        editView?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // For example, five characters typed against a limit of 16 show "5/16".
                editNum.text = "${editView?.text?.length ?: 0}/${maxLength}"
            }

        })


        // Done clears editing before submitting. Other actions return false so the IME's default
        // handling still runs.
        editView?.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                KeyboardUtils.hideSoftInput(editView)
                editing = false
                submitChanges()
                true
            } else {
                false
            }
        }
    }

    override fun initListeners(view: View) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * This property is initialized when the fragment is constructed, so it is already non-null
     * when initViews calls bindAccount. ThrottledClickListener filters out rapid repeat taps.
     */
    private val clickListener = object : ThrottledClickListener() {
        override fun onThrottledClick(v: View?) {
            when (v?.id) {
                R.id.userAvatarItem -> {
                    ToastUtils.showToast(R.string.profile_not_support_edit_avatar)
                    EntranceLogUtils.logClickButton("profile_picture", "my_info")
                }

                R.id.userNameItem -> {
                    editingUserName = true
                    editingIntro = false
                    editing = true
                    editView?.hint = getString(R.string.entrance_profile_user_name_hint_tv)
                    // Called before setText so the new limit applies to the loaded text: a stored
                    // name longer than 20 characters is truncated in the field.
                    applyMaxLength(20)

                    val editContent = userName?.text?.toString() ?: ""
                    editView?.setText(editContent)
                    editView?.setSelection(editContent.length)
                    EntranceLogUtils.logClickButton("user_name", "my_info")
                }

                R.id.userDescItem -> {
                    editingIntro = true
                    editingUserName = false
                    editing = true
                    // The number formatted into the hint matches the limit of 16 applied on the
                    // next line.
                    editView?.hint = String.format(getString(R.string.entrance_profile_user_name_hint), 16)
                    applyMaxLength(16)

                    val editContent = userDesc?.text?.toString() ?: ""
                    editView?.setText(editContent)
                    editView?.setSelection(editContent.length)
                    EntranceLogUtils.logClickButton("intro", "my_info")
                }

                R.id.userPhoneItem -> {
                    // If the fragment has no context, nothing happens and no click is logged.
                    this@ProfileInfoFragment.context?.let { ctx ->
                        Services.getAccountService()?.gotoChangeMobile(ctx)
                        EntranceLogUtils.logClickButton("change_mobile", "my_info")
                    }
                }

                R.id.userWxItem -> {
                    ToastUtils.showToast(getString(R.string.entrance_profile_not_support_change_tv))
                }

                R.id.userPasswordItem -> {
                    this@ProfileInfoFragment.context?.let { ctx ->
                        Services.getAccountService()?.gotoChangePassword(ctx)
                        EntranceLogUtils.logClickButton("password", "my_info")
                    }
                }

                // Tapping the mask ends editing without submitting. The field keeps its text, and
                // hiding the keyboard then lets the keyboard listener hide the bar.
                R.id.bgMaskView -> {
                    editing = false
                    KeyboardUtils.hideSoftInput(editView)
                }
            }
        }
    }
}
