/*
 * Drives the payment result screen of the integrated counter. It resolves every view once at
 * construction, and base-class hooks then switch between a loading layout and a status layout.
 * Most outcomes go through applyStatus, which picks the icon, color, text and button from a
 * numeric type code and reads the trade query bean for the amount and description. A processing
 * result either asks mCounterController to schedule another query or, once its request limit is
 * reached, shows the processing state. Clicks on the status and back buttons report their text
 * through mTextCallback.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayPageCloser
import com.android.ttcjpaysdk.base.ktextension.setDebouncedClick
import com.android.ttcjpaysdk.base.settings.CJPaySettingsManager
import com.android.ttcjpaysdk.base.theme.widget.CJPayCustomButton
import com.android.ttcjpaysdk.base.ui.Utils.CJPayTypefaceUtils
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.TextStrokeUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder

/**
 * Every view field is looked up from contentView when the wrapper is built, so the inflated layout
 * must contain each referenced id; layoutId only keeps resId.
 */
open class PaymentCompleteWrapper(contentView: View, resId: Int) : CounterBaseWrapper(contentView, resId) {
	private val layoutId: Int = resId

	private val rootView: LinearLayout = contentView.findViewById(R.id.cj_pay_payment_complete_root_view)

	private val backButton: ImageView = rootView.findViewById(R.id.cj_pay_back_view)
	private val titleView: TextView = rootView.findViewById(R.id.cj_pay_middle_title)

	private val statusLayout: LinearLayout = rootView.findViewById(R.id.cj_pay_status_layout)
	private val statusIconLayout: FrameLayout = rootView.findViewById(R.id.cj_pay_status_icon_layout)
	private val statusIcon: ImageView = rootView.findViewById(R.id.cj_pay_status_icon)
	private val statusView: TextView = rootView.findViewById(R.id.cj_pay_status_view)
	private val statusButton: CJPayCustomButton = rootView.findViewById(R.id.cj_pay_status_button)
	private val statusButtonShadow: TextView = rootView.findViewById((R.id.cj_pay_status_button_shadow))

	//loading
	private val loadingOuterLayout: FrameLayout = rootView.findViewById(R.id.cj_pay_loading_outer_layout)
	private val loadingLayout: LinearLayout = rootView.findViewById(R.id.cj_pay_loading_layout)
	private val loadingTip: TextView = rootView.findViewById(R.id.cj_pay_loading_tip)
	private val totalUnit: TextView = rootView.findViewById(R.id.cj_pay_total_unit)
	private val totalValue: TextView = rootView.findViewById(R.id.cj_pay_total_value)
	private val detailInfo: TextView = rootView.findViewById(R.id.cj_pay_detail_info)

	/**
	 * Only wires the back button to report "返回" through mTextCallback; the status layout is left
	 * as it is.
	 */
	override fun showSuccess() {
		backButton.setDebouncedClick {
			mTextCallback?.onText("返回")
		}
	}

	override fun showProcessing() {
		// Once the controller reports its request limit, polling stops and the processing state is
		// shown with its button; otherwise another query is scheduled. With no controller, nothing
		// happens.
		if (mCounterController != null && mCounterController?.isMaxRequestReached() == true) {
			applyStatus(2, false, true)
		} else {
			if (mCounterController != null) {
				mCounterController?.scheduleRequest()
			}
		}
	}

	override fun showFailure() {
		// Type 5 (network timeout) is the only type applyStatus renders without a trade query
		// bean, so failure can show even when no query result exists.
		applyStatus(5, false, false)
	}

	private fun showLoadingLayout() {
		loadingOuterLayout.visibility = View.VISIBLE
		loadingLayout.visibility = View.VISIBLE
		// The 100 dp top padding pushes the loading content down the screen.
		loadingOuterLayout.setPadding(0, CJPayBasicUtils.dipToPX(context, 100f), 0, 0)
	}

	override fun onCancel() {
		// A cancel is shown as type 4 (failed) with no button.
		applyStatus(4, false, false)
	}

	override fun onConfirm() {
		applyStatus(1, false, false)
		val payData = CounterBeanHolder.checkoutResponseBean
		// The remaining seconds come from the checkout response, and -1 when there is none, so
		// neither branch runs. For example, remain_time_s 3 sends a back press after 3000 ms; 0
		// presses back at once; a negative value keeps the page open.
		val remain = if (payData != null) payData.data.cashdesk_show_conf.remain_time_s.toInt() else -1
		if (remain > 0) {
			postBackDelayed((remain * 1000).toLong())
		} else if (remain == 0 && context != null) {
			(context as Activity).onBackPressed()
		}
	}

	override fun refreshView() {
		applyStatus(3, true, true)
	}

	override fun showLoading() {
		// Sets up the loading look: the close icon, a stroked title, an enabled button, the
		// noise-reduction typeface on the amount views, and 17 sp text sizes.
		backButton.setImageResource(R.drawable.cj_pay_icon_titlebar_left_close_noise_reduction)
		TextStrokeUtils.addStroke(titleView)
		statusButton.isEnabled = true
		setButtonEnabled(true)
		showLoadingLayout()
		totalUnit.textSize = 17f
		totalValue.textSize = 17f
		statusView.textSize = 17f
		// Fixes the status button at 231 × 44 dp before its background and text color are applied.
		val layoutParams = statusButton.layoutParams
		layoutParams.width = CJPayBasicUtils.dipToPX(context, 231f)
		layoutParams.height = CJPayBasicUtils.dipToPX(context, 44f)
		statusButton.layoutParams = layoutParams
		statusButton.setBackgroundDrawable(context.resources.getDrawable(R.drawable.cj_pay_bg_round_corner_btn))
		statusButton.setTextColor(context.resources.getColor(R.color.cj_pay_color_cashdesk_text_black))
		detailInfo.setTextColor(context.resources.getColor(R.color.cj_pay_color_gray_light))
	}

	private fun postBackDelayed(delayMillis: Long) {
		rootView.postDelayed({
			// When the delay ends, the back press is skipped if the activity is already finishing,
			// so a page that closed another way is not popped again.
			if (context != null && !(context as Activity).isFinishing && context != null)
				(context as Activity).onBackPressed()
		}, delayMillis)
	}

	override fun hideLoading() {
		// Ending the loading state only restores the title.
		setTitleText()
	}

	private fun setButtonEnabled(isEnabled: Boolean) {
		if (statusButton == null) {
			return
		}
		// Applies the noise-reduction typeface to the amount unit and value each time it is
		// called.
		val targetViewList = listOf(totalUnit, totalValue)
		for (targetView in targetViewList) {
			CJPayTypefaceUtils.applyNoiseReductionTypeface(context, targetView)
		}
		statusButton.isEnabled = isEnabled
		statusButton.visibility = View.VISIBLE
	}

	open fun setTitleText() {
		val hostInfo = CounterBeanHolder.hostInfo
		// A non-empty title from the host info wins; a null host info or an empty title falls back
		// to the default result string.
		val titleStr: CharSequence? = hostInfo?.takeIf { !TextUtils.isEmpty(it.titleStr) }?.titleStr
				?: context.resources.getString(R.string.cj_pay_integrated_payment_result)
		titleView.text = titleStr
	}

	private fun updateTradeInfo() {
		// The amount is hidden in every non-success state. The trade status description is shown
		// in gray only when the message is non-empty.
		totalValue.visibility = View.GONE
		totalUnit.visibility = View.GONE
		if (detailInfo != null && getTradeQueryBean() != null) {
			if (!TextUtils.isEmpty(getTradeQueryBean()!!.data.trade_info.trade_status_desc_msg)) {
				detailInfo.text = getTradeQueryBean()!!.data.trade_info.trade_status_desc_msg
				detailInfo.setTextColor(detailInfo.context.resources.getColor(R.color.cj_pay_color_gray_153))
				detailInfo.visibility = View.VISIBLE
			} else {
				detailInfo.visibility = View.GONE
			}
		}
		// The cast needs detailInfo's parent to be a LinearLayout; the margins become 8 dp on top
		// and 4 dp below.
		val params = detailInfo.layoutParams as LinearLayout.LayoutParams
		params.topMargin = CJPayBasicUtils.dipToPX(context, 8f)
		params.bottomMargin = CJPayBasicUtils.dipToPX(context, 4f)
	}

	/**
	 * Visibility here is driven by showLoading and applyStatus, so this hook does nothing.
	 */
	override fun setLoadingVisible(isVisible: Boolean) {}

	override fun showMessage(errorCode: String) {
		when(errorCode) {
			// 重置状态, 回调结果码 108 并关闭页面
			"GW400008" -> {
				resetState()
				CJPayCallBackCenter.getInstance().setResultCode(108)
				CJPayPageCloser.close()
			} else -> {
				// Any other error code is handled like a processing response: query again, or show
				// the processing state once the limit is reached.
				if (mCounterController != null && mCounterController?.isMaxRequestReached() == true) {
					applyStatus(2, false, true)
				} else {
					if (mCounterController != null) {
						mCounterController?.scheduleRequest()
					}
				}
			}
		}
	}

	// type: 1 成功, 2 处理中, 3 超时, 4 失败, 5 网络超时
	private fun applyStatus(type: Int, isAddOnclickListener: Boolean, showBtn: Boolean) {
		// Every type except 5 reads the trade query bean, and type 1 dereferences it with !!, so
		// those types return early without it.
		if (getTradeQueryBean() == null && type != 5) return
		if (context == null) return
		// Any rendered status replaces the loading layout.
		loadingOuterLayout.visibility = View.GONE
		statusLayout.visibility = View.VISIBLE
		when (type) {
			1 -> {
				setStatusView(R.drawable.cj_pay_icon_pay_succeed, R.color.cj_pay_color_pay_result_green,
						context.resources.getString(R.string.cj_pay_integrated_succeed), isAddOnclickListener, showBtn)
				val settingsManager = CJPaySettingsManager.getInstance()
				// With the brand promotion's show_new_loading flag, the icon becomes an animation
				// that is started; the cast expects that drawable to be an AnimationDrawable.
				// Otherwise a static icon sits on green.
				if (settingsManager.brandPromotion.show_new_loading) {
					statusIcon.setImageResource(R.drawable.cj_pay_gif_result_success_loading_animal)
					(statusIcon.drawable as AnimationDrawable).start()
				} else {
					statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_succeed)
					statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_pay_result_green))
				}
				// A positive amount is formatted and shown with its unit; zero or a negative
				// amount hides both views.
				if (getTradeQueryBean()!!.data.trade_info.amount > 0) {
					totalValue.text = CJPayBasicUtils.formatAmount(getTradeQueryBean()!!.data.trade_info.amount)
					totalValue.visibility = View.VISIBLE
					totalUnit.visibility = View.VISIBLE
				} else {
					totalValue.visibility = View.GONE
					totalUnit.visibility = View.GONE
				}
			}
			2 -> {
				setStatusView(R.drawable.cj_pay_icon_pay_processing, R.color.cj_pay_color_pay_result_red,
						context.resources.getString(R.string.cj_pay_integrated_processing), isAddOnclickListener, showBtn)
				updateTradeInfo()
			}

			3 -> {
				setStatusView(R.drawable.cj_pay_icon_pay_timeout, R.color.cj_pay_color_pay_result_red,
						context.resources.getString(R.string.cj_pay_integrated_timeout), isAddOnclickListener, showBtn)
				updateTradeInfo()
			}

			4 -> {
				setStatusView(R.drawable.cj_pay_icon_pay_failed, R.color.cj_pay_color_pay_result_red,
						context.resources.getString(R.string.cj_pay_integrated_failed), isAddOnclickListener, showBtn)
				updateTradeInfo()
			}

			5 -> {
				statusIcon.setImageResource(R.drawable.cj_pay_icon_pay_timeout)
				statusIconLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_pay_result_red))
				statusView.text = context.resources.getString(R.string.cj_pay_integrated_network_timeout)
				statusButtonShadow.visibility = View.VISIBLE
				statusButton.text = statusButton.context.resources.getString(R.string.cj_pay_i_know)
				statusButton.visibility = View.VISIBLE
				statusButton?.setDebouncedClick {
					mTextCallback?.onText(statusButton.text.toString())
				}
				updateTradeInfo()
			}

			else -> {
			}
		}
		// After any status is drawn, the base state is reset and the back button is shown.
		resetState()
		backButton.visibility = View.VISIBLE
	}

	/**
	 * Open so that subclasses can restyle the status. The button click is always wired, and
	 * showBtn shows or hides the button and its shadow together.
	 */
	open fun setStatusView(iconResId: Int, colorResId: Int, defaultStatusStr: String, isAddOnclickListener: Boolean,
					  showBtn: Boolean) {
		statusIcon.setImageResource(iconResId)
		statusIconLayout.setBackgroundColor(context.resources.getColor(colorResId))
		if (context == null) {
			return
		}
		statusView.text = defaultStatusStr
		statusButton.text = context.resources.getString(R.string.cj_pay_i_know)
		statusButton?.setDebouncedClick {
			mTextCallback?.onText(statusButton.text.toString())
		}
		if (showBtn) {
			statusButton.visibility = View.VISIBLE
			statusButtonShadow.visibility = View.VISIBLE
		} else {
			statusButton.visibility = View.GONE
			statusButtonShadow.visibility = View.GONE
		}
	}

	/**
	 * The result page has nothing to refresh on resume or to release on destroy.
	 */
	override fun onResume() {

	}

	override fun onDestroyView() {

	}
}
