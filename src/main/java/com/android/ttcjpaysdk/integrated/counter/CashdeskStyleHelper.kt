/*
 * Answers cash-desk style questions by reading show_style and result_page_show_style from the
 * cashdesk_show_conf of CounterBeanHolder.response, so every answer reflects whatever response is
 * stored at call time. Each style check is false when the response, its data or the config is
 * null. shouldShowCountdown combines these checks with the pay method type and remain_time_s, and
 * the text-style methods forward unchanged to TextStyleUtils.
 */
package com.android.ttcjpaysdk.integrated.counter

import android.content.Context
import android.widget.TextView

import com.android.ttcjpaysdk.base.ui.Utils.TextStyleUtils
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder

/**
 * 收银台样式判断工具类
 *
 * 根据 CounterBeanHolder.response?.data?.cashdesk_show_conf 中的配置字段
 * 判断当前样式类型：
 * - 结果页样式：result_page_show_style = 1/2/3/5
 * - 展示样式：show_style = 1/2/3/6
 */
class CashdeskStyleHelper {

    companion object ShowStyleChecker {
        // ============== show_style 判断 ==============

        fun isShowStyle1(): Boolean = CounterBeanHolder.response?.data?.cashdesk_show_conf?.show_style == 1

        fun isShowStyle2(): Boolean = CounterBeanHolder.response?.data?.cashdesk_show_conf?.show_style == 2

        fun isShowStyle3(): Boolean = CounterBeanHolder.response?.data?.cashdesk_show_conf?.show_style == 3

        fun isShowStyle6(): Boolean = CounterBeanHolder.response?.data?.cashdesk_show_conf?.show_style == 6

        // ============== 结果页样式判断 ==============

        fun isResultStyle1(): Boolean = CounterBeanHolder.response?.data?.cashdesk_show_conf?.result_page_show_style == 1

        private fun isResultStyle2(): Boolean = CounterBeanHolder.response?.data?.cashdesk_show_conf?.result_page_show_style == 2

        private fun isResultStyle3(): Boolean = CounterBeanHolder.response?.data?.cashdesk_show_conf?.result_page_show_style == 3

        private fun isResultStyle5(): Boolean = CounterBeanHolder.response?.data?.cashdesk_show_conf?.result_page_show_style == 5

        /**
         * 判断是否显示倒计时
         */
        fun shouldShowCountdown(): Boolean {
            // A missing pay type, response or config means no countdown, before any style is
            // checked.
            val payType = CounterBeanHolder.getPayMethodType() ?: return false
            val response = CounterBeanHolder.response ?: return false
            val conf = response.data.cashdesk_show_conf ?: return false
            // Only the listed pay types can show a countdown, and qrcode only for result style 2.
            return when (payType) {
                "wx", "alipay", "dypay" -> {
                    // For wx, alipay or dypay, a countdown shows for result style 2, 3 or 5, show
                    // style 6, or remain_time_s exactly 0; e.g. result style 1, show style 1 and
                    // remain_time_s 30 give false.
                    isResultStyle2() || isResultStyle3() || isResultStyle5() ||
                            isShowStyle6() || (conf.remain_time_s == 0L)
                }
                "qrcode" -> isResultStyle2()
                else -> false
            }
        }

        // ============== 文本样式 ==============

        fun applyTextStyle(view: TextView?, context: Context?, isResultPage: Boolean, languageIndex: Int) {
            TextStyleUtils.applyTextStyle(view, context, isResultPage, languageIndex)
        }

        /**
         * 应用自定义颜色样式
         */
        fun applyTextStyleWithColors(
            view: TextView?,
            context: Context?,
            textColor: String,
            strokeColor: String,
            bgColor: String,
            fontSize: Float
        ) {
            TextStyleUtils.applyTextStyleWithColors(view, context, textColor, strokeColor, bgColor, fontSize)
        }
    }
}
