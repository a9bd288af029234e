/*
 * Holds the experiment switches as ExperimentValue entries, each built from a local key, the
 * String class and a fallback. Being a Kotlin object, all entries are built together on its first
 * access. At that moment each constructor reads SettingsManager's libra settings, so both stored
 * defaults keep that snapshot and do not follow later settings updates. Entries marked
 * CJPaySettingPanel are the ones meant for the settings panel. Entries given a serverKey also
 * record the key the backend uses for the same experiment.
 */
package com.android.ttcjpaysdk.base.settings.abtest

/**
 * Every entry is typed String, so getSettingValue takes its optString branch. For example, if
 * cjpay_quickbind_style is "new" in libra settings, quickBindStyleScientificExp stores "new" as
 * both defaults; if the key is absent it stores "old" twice.
 */
object ExperimentKeys {
    /**
     * 绑卡页是原生还是Lynx
     * 实验版本：6.4.9
     */
    @CJPaySettingPanel
    val bindcardNativeH5 = ExperimentValue(
        key = "cjpay_ab_bindcard_native_or_lynx_6.4.9",
        type = String::class.java,
        defaultValue = "0"
    )

    /**
     * Has no CJPaySettingPanel marker, like the keyboard and quick-bind entries after it, so it is
     * not one of the panel-listed settings.
     */
    val passwordSettingExp = ExperimentValue(
        key = "cjpay_inpay_no_pwd_guide",
        type = String::class.java,
        defaultValue = "0"
    )

    /**
     * Its fallback is the word disable rather than "0", so callers must compare against this
     * entry's own values.
     */
    val CJPayKeyboardOpt = ExperimentValue(
        key = "cjpay_password_keyboard_view_with_insurance",
        type = String::class.java,
        defaultValue = "disable"
    )

    /**
     * 快捷绑卡样式实验
     */
    val quickBindStyleScientificExp = ExperimentValue(
        key = "cjpay_quickbind_style",
        type = String::class.java,
        defaultValue = "old",
    )

    /**
     * 免密KeepDialog优化
     */
    @CJPaySettingPanel
    val keepDialogOptimization = ExperimentValue(
        key = "cjpay_no_pwd_keep_dialog_optimization",
        type = String::class.java,
        defaultValue = "0"
    )

    /**
     * The explicit type argument is the same type that inference gives the other entries; the
     * value is a String either way.
     */
    @CJPaySettingPanel
    val bindCardFaceRecogExp = ExperimentValue<String>(
        key = "cjpay_ab_bindcard_face_recog_6.3.3",
        type = String::class.java,
        defaultValue = "liveproduct_b"
    )

    // 绑卡营销样式实验
    @CJPaySettingPanel
    val cjpayBindCardPromotionExp = ExperimentValue(
        key = "cjpay_bindcard_promotion",
        type = String::class.java,
        defaultValue = "default"
    )

    @CJPaySettingPanel
    val cjpayAbBindCardverificationCodeInputOptimization = ExperimentValue<String>(
        key = "cjpay_ab_bindcard_verification_code_input_optimization_6.3.8",
        type = String::class.java,
        defaultValue = "old"
    )

    @CJPaySettingPanel
    val CJPayNewOCRStyle = ExperimentValue<String>(
        key = "cjpay_ab_ocr_id_card_6.3.5",
        type = String::class.java,
        defaultValue = "0"
    )

    @CJPaySettingPanel
    val cjpayAbBindCardAuth = ExperimentValue(
        key = "cjpay_ab_bindcard_biz_auth_6.3.8",
        type = String::class.java,
        defaultValue = "0"
    )

    @CJPaySettingPanel
    val cjpayAbBankCardManagement = ExperimentValue(
        key = "cjpay_ab_bankcard_management_6.5.5",
        type = String::class.java,
        defaultValue = "0"
    )

    @CJPaySettingPanel
    val cjpayAbBindCardIdentity = ExperimentValue(
        key = "cjpay_ab_bindcard_identity_6.3.8",
        type = String::class.java,
        defaultValue = "0"
    )

    // 开启验证页-验证方式引导
    @CJPaySettingPanel
    val cjpayAbBioAndNoPwdOpen = ExperimentValue(
        key = "cjpay_ab_bio_and_nopwd_open_6.3.7",
        type = String::class.java,
        defaultValue = "enable_old"
    )

    // 关闭验证页-验证方式引导
    @CJPaySettingPanel
    val cjpayAbBioAndNoPwdClose = ExperimentValue(
        key = "cjpay_ab_bio_and_nopwd_close_6.3.7",
        type = String::class.java,
        defaultValue = "disable_old"
    )

    // 验证方式挽留
    @CJPaySettingPanel
    val cjpayAbBioAndNoPwdRetain = ExperimentValue(
        key = "cjpay_ab_bio_and_nopwd_retain_6.3.7",
        type = String::class.java,
        defaultValue = "retain_hide"
    )

    // 是否关闭免密安全提示
    @CJPaySettingPanel
    val cjpayAbCommonCloseNoPwdSafety = ExperimentValue(
        key = "cjpay_ab_common_close_nopwd_safety_6.4.1",
        type = String::class.java,
        defaultValue = "0"
    )

    // 绑卡请求合并优化
    @CJPaySettingPanel
    val cjpayAbBindCardRequestCombine = ExperimentValue(
        key = "cjpay_ab_bindcard_request_combine_6.4.2",
        type = String::class.java,
        defaultValue = "0"
    )

    // 银联卡实验
    @CJPaySettingPanel
    val cjpayAbUnionCard = ExperimentValue(
        key = "cjpay_ab_union_card_6.4.5",
        type = String::class.java,
        defaultValue = "0"
    )

    // 卡bin页红包实验
    @CJPaySettingPanel
    val cjpayAbCardbinPageVoucher = ExperimentValue(
        key = "cjpay_ab_cardbin_page_voucher_6.5.0",
        serverKey = "promotion_experiment_tag", // 后台下发的实验key
        type = String::class.java,
        defaultValue = "0"
    )

    // 绑卡挽留
    @CJPaySettingPanel
    val cjpayAbBindCardRetain = ExperimentValue(
        key = "cjpay_ab_bindcard_retain_6.5.4",
        serverKey = "bind_card_retention", // 后台下发的实验key
        type = String::class.java,
        defaultValue = "0"
    )

    /**
     * Shares serverKey bind_card_retention with cjpayAbBindCardRetain but keeps its own local key,
     * so equals still tells the two apart.
     */
    @CJPaySettingPanel
    val cjpayAbBindCardKeepDialog = ExperimentValue(
        key = "cjpay_ab_bindcard_keepdialog_6.5.7",
        serverKey = "bind_card_retention",
        type = String::class.java,
        defaultValue = "0"
    )

    // 绑卡页面字号优化
    @CJPaySettingPanel
    val cjpayAbBindCardFontSize = ExperimentValue(
        key = "cjpay_ab_bindcard_font_size_6.5.7",
        type = String::class.java,
        defaultValue = "0"
    )

    @CJPaySettingPanel
    val cjpayAbBindCardNotRealNameAPIOpt = ExperimentValue(
        key = "cjpay_ab_bindcard_not_realname_api_opt_6.5.8",
        type = String::class.java,
        defaultValue = "0"
    )
}
