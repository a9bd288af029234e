/*
 * Decides whether a merchant's flow should be degraded to H5. It reads the cjpay_degrade setting
 * as a JSON array string, wraps it under degrade_infos and parses it into CJPayDegradeBean. The
 * key getters return the only values getDegradeResult recognises as useH5TypeKey; any other key
 * leaves the result at its defaults. Each branch scans the entries in order and stops at the first
 * match.
 */
package com.android.ttcjpaysdk.base.settings.degrade

import com.android.ttcjpaysdk.base.json.JsonUtils
import com.android.ttcjpaysdk.base.settings.SettingsManager
import com.android.ttcjpaysdk.base.settings.bean.CJPayDegradeBean
import com.android.ttcjpaysdk.base.settings.bean.DegradeResultBean
import org.json.JSONArray
import org.json.JSONObject

object DegradeConfig {
    //判断降级类型所用的key
    private val payUseH5Key: String = "is_pay_use_h5"
    private val bdpayUseH5Key: String = "is_bdpay_use_h5"
    private val balanceWithdrawUseH5Key: String = "is_balance_withdraw_use_h5"
    private val cardListUseH5Key: String = "is_card_list_use_h5"
    private val balanceRechargeUseH5Key: String = "is_balance_recharge_use_h5"

    /**
     * Assigned whatever JsonUtils returns on each call where the setting exists, before that
     * result is null-checked.
     */
    private var cachedDegradeBean: CJPayDegradeBean? = null

    fun getPayUseH5Key(): String {
        return payUseH5Key
    }

    fun getBdpayUseH5Key(): String {
        return bdpayUseH5Key
    }

    fun getBalanceWithdrawUseH5Key(): String {
        return balanceWithdrawUseH5Key
    }

    fun getCardListUseH5Key(): String {
        return cardListUseH5Key
    }

    fun getBalanceRechargeUseH5Key(): String {
        return balanceRechargeUseH5Key
    }

    /**
     * 根据合作方ID + key 判断是否需要降级
     */
    fun getDegradeResult(merchantId: String?, appId: String?, useH5TypeKey: String?): DegradeResultBean {
        // Returned unchanged when the setting is missing, parsing throws, the key is unknown, or
        // no entry matches.
        val result = DegradeResultBean()
        val settingsData = SettingsManager.getInstance().getSettingValue("cjpay_degrade")
        if (settingsData != null) {
            try {
                // The setting holds a bare array, so it is wrapped under degrade_infos so that it
                // parses into CJPayDegradeBean.
                val jsonArray = JSONArray(settingsData)
                val degradedBeanJsonObj = JSONObject()
                degradedBeanJsonObj.put("degrade_infos", jsonArray)
                val jsonBean = JsonUtils.fromJson(degradedBeanJsonObj, CJPayDegradeBean::class.java)
                cachedDegradeBean = jsonBean
                if (jsonBean != null) {
                    // Pay matches on cjpay_merchant_id and reports the entry's cjpay ids.
                    if (useH5TypeKey == payUseH5Key) {
                        for (item in jsonBean.degrade_infos) {
                            if (merchantId == item.cjpay_merchant_id) {
                                result.merchantId = item.cjpay_merchant_id
                                result.appId = item.cjpay_app_id
                                result.isNeedDegrade = item.is_pay_use_h5
                                break
                            }
                        }
                    } else if (useH5TypeKey == cardListUseH5Key) {
                        // Card list matches on bdpay_merchant_id but echoes back the caller's
                        // merchantId and appId, not the entry's values.
                        for (item in jsonBean.degrade_infos) {
                            if (merchantId == item.bdpay_merchant_id) {
                                result.merchantId = merchantId
                                result.appId = appId
                                result.isNeedDegrade = item.is_card_list_use_h5
                                break
                            }
                        }
                    } else if (useH5TypeKey == balanceWithdrawUseH5Key) {
                        // Withdraw also requires the flag to be true, so a matching entry whose
                        // flag is false is skipped and later entries are still checked. For
                        // example, with merchantId m1 and entries {bdpay m1, flag false}, {bdpay
                        // m1, flag true, cjpay c2}, the result is merchantId c2 with isNeedDegrade
                        // true.
                        for (item in jsonBean.degrade_infos) {
                            if (merchantId == item.bdpay_merchant_id && item.is_balance_withdraw_use_h5) {
                                result.merchantId = item.cjpay_merchant_id
                                result.appId = item.cjpay_app_id
                                result.isNeedDegrade = item.is_balance_withdraw_use_h5
                                break
                            }
                        }
                    } else if (useH5TypeKey == balanceRechargeUseH5Key) {
                        // Recharge follows the same rule as withdraw: match on the bdpay id with
                        // the flag true, then report the cjpay ids.
                        for (item in jsonBean.degrade_infos) {
                            if (merchantId == item.bdpay_merchant_id && item.is_balance_recharge_use_h5) {
                                result.merchantId = item.cjpay_merchant_id
                                result.appId = item.cjpay_app_id
                                result.isNeedDegrade = item.is_balance_recharge_use_h5
                                break
                            }
                        }
                    } else if (useH5TypeKey == bdpayUseH5Key) {
                        // Bdpay matches on bdpay_merchant_id and reports the entry's bdpay ids.
                        for (item in jsonBean.degrade_infos) {
                            if (merchantId == item.bdpay_merchant_id) {
                                result.merchantId = item.bdpay_merchant_id
                                result.appId = item.bdpay_app_id
                                result.isNeedDegrade = item.is_bdpay_use_h5
                                break
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Parse errors are printed and swallowed, so the caller gets a default result.
                e.printStackTrace()
            }
        }
        return result
    }

}
