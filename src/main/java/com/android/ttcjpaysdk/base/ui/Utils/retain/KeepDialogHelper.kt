/*
 * Decides whether a retention dialog may appear during payment verification and, if so, builds and
 * shows it, with KeepDialogConfig supplying the verify method, retain info, trade number and
 * listener. canShowKeepDialog gates the display, buildDialogParams turns retain info into texts
 * and button flags, and showKeepDialog picks CJPayKeepDialog for methods 1 to 3 or a common
 * two-button dialog otherwise. Every button callback dismisses the dialog and forwards to the
 * config listener with a JSON report. Showing stores the encrypted trade number in AccountCache,
 * and canShowKeepDialog later consumes that entry for methods where needCheckCachedTrade is true.
 */
package com.android.ttcjpaysdk.base.ui.Utils.retain

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.core.content.ContextCompat
import com.android.ttcjpaysdk.base.encrypt.AccountManager
import com.android.ttcjpaysdk.base.ktextension.dismissSafely
import com.android.ttcjpaysdk.base.ktextension.showSafely
import com.android.ttcjpaysdk.base.ui.R
import com.android.ttcjpaysdk.base.ui.data.AccountCache
import com.android.ttcjpaysdk.base.ui.data.RetainInfo
import com.android.ttcjpaysdk.base.ui.data.RetainMessageInfo
import com.android.ttcjpaysdk.base.ui.dialog.CJPayCommonDialog
import com.android.ttcjpaysdk.base.ui.dialog.CJPayKeepDialog
import org.json.JSONObject

object KeepDialogHelper {

    /**
     * Returns true whenever canShowKeepDialog passes, and the Activity cast then succeeds because
     * non-Activity contexts are rejected there. The gate may remove the cached trade entry as a
     * side effect, and showKeepDialog writes a fresh one through cacheTradeNo.
     */
    fun show(context: Context?, config: KeepDialogConfig): Boolean {
        if (canShowKeepDialog(context, config)) {
            (context as? Activity)?.let {
                showKeepDialog(it, config.verifyMethod(), config)
            }
            return true
        }
        return false
    }

    /** 检查交易号是否已缓存，remove 为 true 时同时移除缓存 */
    fun checkCachedTrade(tradeNo: String, remove: Boolean): Boolean {
        // The lookup key is the encrypted trade number, the same form cacheTradeNo saves, and an
        // empty result from encrypt is treated as not cached.
        val cachedTradeNo = AccountManager.encrypt(tradeNo)
        if (cachedTradeNo.isNotEmpty() && AccountCache.hasTradeNo(cachedTradeNo)) {
            if (remove) {
                AccountCache.removeTradeNo(cachedTradeNo)
            }
            return true
        }
        return false
    }

    private fun buildNoDiscountParams(config: KeepDialogConfig,
                                      activity: Activity): DialogParams {
        // Only the title depends on hasVoucher, while content and button texts keep the empty
        // DialogParams defaults, so the common dialog branch shows a title with fixed cancel and
        // keep labels.
        val title = if (config.hasVoucher()) {
            activity.getString(R.string.cj_pay_keep_window_title_discount)
        } else {
            activity.getString(R.string.cj_pay_keep_window_title_no_discount)
        }
        return DialogParams(title = title, hasVoucher = config.hasVoucher())
    }

    /**
     * Returns the text between the first and the last '$', so "Get $5 off$ today" yields "5 off".
     * A single '$', a null retainInfo or any method other than 1 or 2 yields "".
     */
    private fun extractHighlight(retainInfo: RetainInfo?, method: Int) = retainInfo?.let {
        val src = when (method) {
            1 -> retainInfo.retain_msg_text
            2 -> retainInfo.retain_msg_bonus
            else -> ""
        }
        val start = src.indexOf('$')
        val end = src.lastIndexOf('$')
        if (start != -1 && start < end) {
            src.substring(start + 1, end)
        } else {
            ""
        }
    } ?: ""

    /**
     * Puts "num" as the list size, then writes each voucher_type 1 entry to "now" and each type 2
     * entry to "next" as left_right, so a later entry of the same type overwrites an earlier one.
     * Method 3 selects no list and gives an empty object, which the report builders read as num 0
     * and empty strings.
     */
    private fun buildMsgJson(retainInfo: RetainInfo?, method: Int) = JSONObject().apply {
        try {
            val msgList = when (method) {
                1 -> retainInfo?.retain_msg_text_list
                2 -> retainInfo?.retain_msg_bonus_list
                else -> null
            }
            msgList?.run {
                put("num", size)
                forEach {
                    when (it.voucher_type) {
                        1 -> put("now", it.left_msg + "_" + it.right_msg)
                        2 -> put("next", it.left_msg + "_" + it.right_msg)
                    }
                }
            }
        } catch (e: Exception) {
            // do nothing
        }
    }

    /**
     * Carries the texts and flags from buildDialogParams to both dialog kinds and to the report
     * builders, where isDoubleButtonVisible is what gets passed as their isPwdVerify argument.
     */
    class DialogParams(
        val title: String = "",
        val content: Any = "", // String or List<RetainMessageInfo>
        val btnTxt: String = "",
        val anotherVerify: String = "", // 切换到另一种验证方式的描述
        val hasVoucher: Boolean = true,
        val isDoubleButtonVisible: Boolean = true,
        val isExchangeDoubleBtn: Boolean = false // 为 true 时两个按钮的文案和点击回调互换
    )

    /**
     * Method -1 never shows. Method 0 skips the retain-info check, while any other method needs
     * retain info with show_retain_window set.
     */
    fun canShowKeepDialog(context: Context?, config: KeepDialogConfig): Boolean {
        if (context !is Activity) return false
        val method = config.verifyMethod()
        if (method == -1) return false
        if (method != 0) {
            val retainInfo = config.retainInfo()
            if (retainInfo == null || !retainInfo.show_retain_window) {
                return false
            }
        }
        /**
         * When no cache check is needed the dialog may show and the cache is left untouched.
         */
        if (!config.needCheckCachedTrade(method)) return true

        // 需要校验时，仅当交易号已缓存才展示，并移除该缓存
        return checkCachedTrade(config.tradeNo(), remove = true)
    }

    /**
     * secMethod is looked up by using the method as an index into secPayMethodList, and an index
     * outside the list gives "". The saved source is the second entry of fromInfoList.
     */
    private fun cacheTradeNo(tradeNo: String, method: Int) {
        val secMethod = if (method >= 0 && method < AccountCache.secPayMethodList().size) {
            AccountCache.secPayMethodList()[method]
        } else ""
        val encTradeNo = AccountManager.encrypt(tradeNo)
        AccountCache.saveTradeNo(
            encTradeNo,
            AccountCache.fromInfoList()[1],
            secMethod
        )
    }

    fun showKeepDialog(activity: Activity,
                       method: Int,
                       config: KeepDialogConfig) {
        // Declared before the builder so that the common dialog's click lambdas can capture it;
        // they read it only on click, after the assignment below has run.
        var dialog: Dialog? = null
        val retainInfo = config.retainInfo()
        val disableClose = config.disableClose()
        val params = buildDialogParams(activity, method, retainInfo, config)
        dialog = when (method) {
            // When isExchangeDoubleBtn is set, the two buttons swap their onKeep and
            // onChangeVerifyType callbacks, matching the text swap in buildDialogParams, so the
            // action follows the label pressed. Both buttons pass true as the second report
            // argument and close passes false, so "button_name" tells a button press from a close.
            // Only the change-verify path reports anotherVerify as button_verify.
            1, 2, 3 -> CJPayKeepDialog(activity, R.style.CJ_Pay_Dialog_With_Layer).apply {
                setTitle(params.title)
                setButtonText(params.btnTxt)
                setVerifyDesc(params.anotherVerify)
                setSecondStyle(retainInfo?.isNewVoucherType() ?: false)
                setContent(params.content)
                listener = object : CJPayKeepDialog.KeepDialogListener {
                    override fun onCloseClick() {
                        this@apply.dismissSafely()
                        config.listener().onClose(params.hasVoucher, method,
                            buildButtonReportJson(params.isDoubleButtonVisible, false,
                                params.hasVoucher, retainInfo, method, params.btnTxt,
                                params.anotherVerify, "", params.title))
                    }

                    override fun onSingleBtnClick() {
                        this@apply.dismissSafely()
                        if (params.isExchangeDoubleBtn) {
                            config.listener().onChangeVerifyType(method,
                                buildButtonReportJson(params.isDoubleButtonVisible, true,
                                    params.hasVoucher, retainInfo, method, params.btnTxt,
                                    params.anotherVerify, params.anotherVerify, params.title))
                        } else {
                            config.listener().onKeep(params.hasVoucher, method,
                                buildButtonReportJson(params.isDoubleButtonVisible, true,
                                    params.hasVoucher, retainInfo, method, params.btnTxt,
                                    params.anotherVerify, "", params.title))
                        }
                    }

                    override fun onVerifyTypeClick() {
                        this@apply.dismissSafely()
                        if (params.isExchangeDoubleBtn) {
                            config.listener().onKeep(params.hasVoucher, method,
                                buildButtonReportJson(params.isDoubleButtonVisible, true,
                                    params.hasVoucher, retainInfo, method, params.btnTxt,
                                    params.anotherVerify, "", params.title))
                        } else {
                            config.listener().onChangeVerifyType(method,
                                buildButtonReportJson(params.isDoubleButtonVisible, true,
                                    params.hasVoucher, retainInfo, method, params.btnTxt,
                                    params.anotherVerify, params.anotherVerify, params.title))
                        }
                    }
                }
            }
            else -> {
                // The third argument is !disableClose, so disableClose takes effect only in this
                // branch; cancel maps to onClose and confirm maps to onKeep.
                CJPayCommonDialog.CJPayCommonDialogBuilderImpl(activity, R.style.CJ_Pay_Dialog_With_Layer, !disableClose)
                    .setTitleText(params.title)
                    .setTitleBold(true)
                    .setCancelText(activity.resources.getString(R.string.cj_pay_keep_window_cancel))
                    .setConfirmText(activity.resources.getString(R.string.cj_pay_keep_window_keep))
                    .setConfirmBold(true)
                    .setConfirmColor(ContextCompat.getColor(activity, R.color.cj_pay_color_black_161823))
                    .setCancelColor(ContextCompat.getColor(activity, R.color.cj_pay_color_gray_161823_opacity_50))
                    .setCancelClickListener {
                        dialog?.dismissSafely()
                        config.listener().onClose(params.hasVoucher, method,
                            buildButtonReportJson(params.isDoubleButtonVisible, false,
                                params.hasVoucher, retainInfo, method, params.btnTxt,
                                params.anotherVerify, "", params.title))
                    }
                    .setConfirmClickListener {
                        dialog?.dismissSafely()
                        config.listener().onKeep(params.hasVoucher, method,
                        buildButtonReportJson(params.isDoubleButtonVisible, true,
                            params.hasVoucher, retainInfo, method, params.btnTxt,
                            params.anotherVerify, "", params.title))
                    }
                    .build()
            }
        }
        // The trade number is cached before the display check, so it is stored even when the
        // dialog is not shown; a later canShowKeepDialog call with needCheckCachedTrade true
        // depends on this entry.
        cacheTradeNo(config.tradeNo(), method)
        val currentDialog = dialog
        // onShow is reported before showSafely is called, with the same fields as the button
        // reports except button_name and button_verify.
        if (currentDialog != null && !currentDialog.isShowing) {
            config.listener().onShow(params.hasVoucher, method,
                buildReportJson(params.isDoubleButtonVisible, params.hasVoucher,
                    retainInfo, method, params.btnTxt, params.anotherVerify, params.title))
            currentDialog.showSafely(activity)
        }
    }

    private fun buildDialogParams(activity: Activity,
                                  method: Int,
                                  retainInfo: RetainInfo?,
                                  config: KeepDialogConfig): DialogParams {
        // No retain info, or a method outside 1 to 3 such as 0, falls back to the title-only
        // no-discount parameters.
        retainInfo ?: return buildNoDiscountParams(config, activity)
        if (method != 1 && method != 2 && method != 3) {
            return buildNoDiscountParams(config, activity)
        }
        var btnTxt = retainInfo.retain_button_text
        var anotherVerify = retainInfo.choice_pwd_check_way_title
        val isPwdVerify = config.isPwdVerify()
        // The second button appears only for password verification when the retain info asks for a
        // choice, and the exchange also needs the config flag on top of that.
        val isDoubleButtonVisible = isPwdVerify && retainInfo.show_choice_pwd_check_way
        val isExchangeDoubleBtn = isDoubleButtonVisible && config.exchangeDoubleBtn()
        if (isExchangeDoubleBtn) {
            btnTxt = retainInfo.choice_pwd_check_way_title
            anotherVerify = retainInfo.retain_button_text
        }
        // Method 3 takes its texts from recommend_face_verify_info, swapped in the same way when
        // the buttons are exchanged.
        if (method == 3) {
            val faceInfo = retainInfo.recommend_face_verify_info
            btnTxt = if (isExchangeDoubleBtn) faceInfo.bottom_retain_button_text else faceInfo.top_retain_button_text
            anotherVerify = if (isExchangeDoubleBtn) faceInfo.top_retain_button_text else faceInfo.bottom_retain_button_text
        }
        // Order of precedence: a fixed title (the face-verify title for method 3, otherwise the
        // voucher string), then the retain title when it is not blank, then the voucher string.
        val title = when {
            config.useFixedTitle() -> if (method == 3) retainInfo.recommend_face_verify_info.title else activity.getString(R.string.cj_pay_keep_window_title_voucher)
            retainInfo.title.isBlank() -> activity.getString(R.string.cj_pay_keep_window_title_voucher)
            else -> retainInfo.title
        }
        // Only the main button gets a fallback label, so anotherVerify can stay empty.
        if (btnTxt.isEmpty()) {
            btnTxt = activity.getString(R.string.cj_pay_keep_window_keep)
        }
        // Methods 2 and 3 share the bonus texts, so method 3 in new style shows
        // retain_msg_bonus_list.
        val newContent: Map<Int, List<RetainMessageInfo>?> =
            mapOf(
                1 to retainInfo.retain_msg_text_list,
                2 to retainInfo.retain_msg_bonus_list,
                3 to retainInfo.retain_msg_bonus_list
            )
        val oldContents: Map<Int, String?> =
            mapOf(1 to retainInfo.retain_msg_text,
                2 to retainInfo.retain_msg_bonus,
                3 to retainInfo.retain_msg_bonus)
        // The list content is used only when both the retain info and the config enable the new
        // style; a null entry becomes "", so content is always a list or a String.
        val content: Any = if (retainInfo.isNewStyle() && config.isNewStyleEnabled()) {
            newContent[method] ?: ""
        } else {
            oldContents[method] ?: ""
        }
        return DialogParams(
            title = title,
            content = content,
            btnTxt = btnTxt,
            anotherVerify = anotherVerify,
            hasVoucher = true,
            isDoubleButtonVisible = isDoubleButtonVisible,
            isExchangeDoubleBtn = isExchangeDoubleBtn
        )
    }

    /**
     * The isPwdVerify argument receives isDoubleButtonVisible, so main_verify and other_verify are
     * reported only when the second button is shown. New-style retain info reports num, now and
     * next, while old style reports the '$'-marked label instead.
     */
    private fun buildReportJson(isPwdVerify: Boolean,
                                hasVoucher: Boolean,
                                retainInfo: RetainInfo?,
                                method: Int,
                                btnTxt: String,
                                anotherVerify: String,
                                title: String) = JSONObject().apply {
        try {
            put("title", title)
            put("voucher_style", retainInfo?.style ?: "")
            put("is_discount", if (hasVoucher) 1 else 0)
            retainInfo?.let {
                if (retainInfo.isNewStyle()) {
                    val msg = buildMsgJson(retainInfo, method)
                    put("num", msg.optInt("num"))
                    put("now", msg.optString("now"))
                    put("next", msg.optString("next"))
                } else {
                    put("activity_label", extractHighlight(retainInfo, method))
                }
            }
            if (isPwdVerify) {
                put("main_verify", btnTxt)
                put("other_verify", anotherVerify)
            }
        } catch (e: Exception) {
            // do nothing
        }
    }

    /**
     * Same fields as buildReportJson plus button_name and button_verify. actionCheck carries
     * anotherVerify for a change of verify type and "" otherwise, and a failed put leaves the
     * object partly filled rather than throwing.
     */
    private fun buildButtonReportJson(isPwdVerify: Boolean,
                                      isExchangeDoubleBtn: Boolean,
                                      hasVoucher: Boolean,
                                      retainInfo: RetainInfo?,
                                      method: Int,
                                      btnTxt: String,
                                      anotherVerify: String,
                                      actionCheck: String,
                                      title: String) = JSONObject().apply {
        try {
            put("title", title)
            put("voucher_style", retainInfo?.style ?: "")
            put("button_name", if (isExchangeDoubleBtn) 1 else 0)
            put("is_discount", if (hasVoucher) 1 else 0)
            retainInfo?.let {
                if (retainInfo.isNewStyle()) {
                    val msg = buildMsgJson(retainInfo, method)
                    put("num", msg.optInt("num"))
                    put("now", msg.optString("now"))
                    put("next", msg.optString("next"))
                } else {
                    put("activity_label", extractHighlight(retainInfo, method))
                }
            }
            if (isPwdVerify) {
                put("main_verify", btnTxt)
                put("other_verify", anotherVerify)
                put("button_verify", actionCheck)
            }
        } catch (e: Exception) {
            // do nothing
        }
    }
}
