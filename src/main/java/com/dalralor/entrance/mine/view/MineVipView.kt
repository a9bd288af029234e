/*
 * Shows the user's subscription state and leads to the payment page. A click on the root layout
 * opens that page and logs a click event. loadVipInfo asks UserVipManager for fresh rights, then,
 * on the main thread, shows one of three states. A product promotion wins when the server flags
 * it. A logged-in user with an effective right sees an expiration date. Anyone else sees a daily
 * price, built from cents, with coloured and bold spans.
 */
package com.dalralor.entrance.mine.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.ss.android.agilelogger.ALog
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.utils.UserRightCallback
import com.dalralor.entrance.searchresult.utils.UserVipManager
import com.dalralor.entrance.util.EntranceLogUtils
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.setGone
import com.dalralor.foundation.utils.setVisible
import com.dalralor.platform.services.Services
import com.dalralor.platform.utils.throttleClick
import com.dalralor.xxy.model.nano.GetUserRightResp
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date

class MineVipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    init {
        LayoutInflater.from(context).inflate(R.layout.entrance_mine_vip_view, this, true)
        // The whole root layout is the click target; the payment page is opened first, and the
        // click event is logged after it.
        findViewById<ConstraintLayout>(R.id.root_layout).throttleClick {
            // With the safe call, a null entrance service opens no page, but the event below is
            // still logged.
            Services.getEntranceService()?.toPaymentPage(context, "my_profile", "login_area")
            val jsonObj = JSONObject().apply {
                put("button_type", "get_subscription")
            }
            EntranceLogUtils.logEvent("click_button", "my_profile", null, jsonObj)
        }
    }

    /**
     * Asks for the user's rights again on each call; the answer updates this view.
     */
    fun loadVipInfo() {
        // Each call starts a new request and each answer posts its own update, so with calls that
        // overlap, the last answer to arrive decides the display.
        UserVipManager.refreshVipInfo(object : UserRightCallback {
            override fun onUserRightResult(data: GetUserRightResp) {
                // All view changes go through the main thread, since the views must only be
                // touched there.
                ThreadUtils.getInstance().runOnMainThread(Runnable {
                    val hasUserRight = data.userRight.isEffective
                    val costPerDay = data.joinVipCostPerDay
                    val dueDate = data.userRight.expirationTime
                    // These two are made visible in every branch, before the branch picks which
                    // layout shows.
                    setVisible(findViewById<TextView>(R.id.vip_content))
                    setVisible(findViewById<TextView>(R.id.order_btn))
                    // The promotion flag is checked first, so it wins even for a user whose right
                    // is effective.
                    if (data.userRight.isShowProduct) {
                        setGone(findViewById<ConstraintLayout>(R.id.vip_layout))
                        setVisible(findViewById<ConstraintLayout>(R.id.non_vip_layout))
                        findViewById<TextView>(R.id.non_vip_tip)?.let {
                            val text = getStringRes(R.string.non_vip_activity_title)
                            val spannableStr = SpannableString(text).apply {
                                // Bold covers the whole title, from index 0 to its length.
                                setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            it.text = spannableStr
                        }
                        findViewById<TextView>(R.id.vip_day_cost)?.let {
                            it.text = getStringRes(R.string.non_vip_activity_des)
                        }

                    } else if (hasUserRight && Services.getAccountService()?.isLogin == true) {
                        // Reached only with no promotion, an effective right and a reported login;
                        // a null account service counts as not logged in.
                        setVisible(findViewById<ConstraintLayout>(R.id.vip_layout))
                        setGone(findViewById<ConstraintLayout>(R.id.non_vip_layout))
                        // expiration time is in seconds
                        val dueDateDesc = SimpleDateFormat("yyyy-MM-dd").format(Date(dueDate * 1000L))
                        // Only this branch sets vip_content, so the other branches keep whatever
                        // text an earlier call left there.
                        findViewById<TextView>(R.id.vip_content).text = String.format(getStringRes(R.string.vip_expiration_time), dueDateDesc)
                        findViewById<TextView>(R.id.reorder_btn).text = getStringRes(R.string.vip_re_order)
                    } else {
                        setGone(findViewById<ConstraintLayout>(R.id.vip_layout))
                        setVisible(findViewById<ConstraintLayout>(R.id.non_vip_layout))
                        findViewById<TextView>(R.id.non_vip_tip)?.let {
                            it.text = getStringRes(R.string.non_vip_txt)
                        }

                        // cost is given in cents
                        val costPerDayF = costPerDay * 1f / 100
                        // For example, 990 cents gives 9.9f, which the format string then renders.
                        val costStr = String.format(getStringRes(R.string.vip_cost_per_day), costPerDayF)
                        ALog.d("vip_View", "costStr =$costStr")
                        // grey prefix and unit, bold dark amount in between
                        val spannableStr = SpannableString(costStr).apply {
                            // Characters 0 and 1 form the grey prefix, so the amount is expected
                            // to start at index 2.
                            setSpan(
                                ForegroundColorSpan(Color.parseColor("#999999")), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // The amount runs from index 2 up to the first 元, which is excluded;
                            // this range is coloured dark here and made bold just below.
                            setSpan(
                                ForegroundColorSpan(Color.parseColor("#333333")),
                                2,
                                costStr.indexOf("元"),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            setSpan(
                                StyleSpan(Typeface.BOLD),
                                2,
                                costStr.indexOf("元"),
                                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // From the first 元 to the end, the unit text goes back to grey.
                            setSpan(
                                ForegroundColorSpan(Color.parseColor("#999999")), costStr.indexOf("元"), costStr.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }

                        ALog.d("vip_View", "spannableStr =$spannableStr")
                        // Only the cost line gets the styled string; the tip above keeps plain
                        // text.
                        findViewById<TextView>(R.id.vip_day_cost)?.let {
                            it.text = spannableStr
                        }

                    }
                })
            }
        })
    }
}
