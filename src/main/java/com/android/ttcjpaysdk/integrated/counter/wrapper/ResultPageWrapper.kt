/*
 * Builds a payment result page from trade query data and wires up its title bar, action button,
 * detail rows and embedded Lynx cards. onConfirm calls updatePage with status 1, which fills the
 * title bar, action button, images, status and amount, voucher text, detail rows and Lynx cards in
 * that order. showSuccess adds a scroll listener that fades in the title bar background, which
 * updateTitlebar first sets to fully transparent. A click on the action button may open the return
 * URL or scheme through the H5 service or the general pay entry, then reports the button text
 * through textCallback. Lynx cards are created through ICJPayH5Service, set
 * componentActionTriggered when they send a component action, and are handed back to the service
 * by releaseLynxCards.
 */
package com.android.ttcjpaysdk.integrated.counter.wrapper

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Space
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.android.ttcjpaysdk.base.CJPayCallBackCenter
import com.android.ttcjpaysdk.base.CJPayHostInfo
import com.android.ttcjpaysdk.base.imageloader.ImageLoader
import com.android.ttcjpaysdk.base.json.JsonBean
import com.android.ttcjpaysdk.base.json.JsonUtils
import com.android.ttcjpaysdk.base.ktextension.dpToPx
import com.android.ttcjpaysdk.base.ktextension.runDelayedIfAlive
import com.android.ttcjpaysdk.base.ktextension.setDebouncedClick
import com.android.ttcjpaysdk.base.ktextension.setGone
import com.android.ttcjpaysdk.base.ktextension.setInvisible
import com.android.ttcjpaysdk.base.ktextension.setMargins
import com.android.ttcjpaysdk.base.ktextension.setVisible
import com.android.ttcjpaysdk.base.service.CJPayServiceManager
import com.android.ttcjpaysdk.base.service.ICJExternalEventCenterCallback
import com.android.ttcjpaysdk.base.service.ICJPayH5Service
import com.android.ttcjpaysdk.base.service.bean.H5SchemeParamBuilder
import com.android.ttcjpaysdk.base.statusbar.StatusBarUtils
import com.android.ttcjpaysdk.base.ui.Utils.CJPayTypefaceUtils
import com.android.ttcjpaysdk.base.ui.widget.InsuranceTipsView
import com.android.ttcjpaysdk.base.utils.CJPayBasicUtils
import com.android.ttcjpaysdk.base.utils.TextStrokeUtils
import com.android.ttcjpaysdk.integrated.counter.R
import com.android.ttcjpaysdk.integrated.counter.beans.CounterBeanHolder
import com.android.ttcjpaysdk.integrated.counter.data.TradeQueryBean
import org.json.JSONObject

class ResultPageWrapper(contentView: View, layoutResId: Int) :
    CounterBaseWrapper(contentView, layoutResId) {

    private val layoutResId: Int = layoutResId

    /**
     * Every view is looked up once at construction, so contentView must contain each of these ids;
     * a null from findViewById assigned to these non-null properties throws a NullPointerException
     * during construction.
     */
    private val titlebarLayout: RelativeLayout = contentView.findViewById(R.id.layout_titlebar)
    /**
     * rightTopText and bottomButton are two places for the same action; updateButtonInfo shows one
     * of them and binds the click to it.
     */
    private val rightTopText: TextView = contentView.findViewById(R.id.tv_right_top)
    private val pageScrollView: NestedScrollView = contentView.findViewById(R.id.page_scroll_view)
    private val scrollInnerRoot: RelativeLayout = contentView.findViewById(R.id.scroll_inner_root)
    private val backgroundImage: ImageView = contentView.findViewById(R.id.iv_background)
    private val iconImage: ImageView = contentView.findViewById(R.id.iv_icon)
    private val statusText: TextView = contentView.findViewById(R.id.tv_status)
    private val totalValueLayout: RelativeLayout = contentView.findViewById(R.id.layout_total_value)
    private val totalValueText: TextView = contentView.findViewById(R.id.cj_pay_total_value)
    private val totalUnitText: TextView = contentView.findViewById(R.id.cj_pay_total_unit)
    private val discountInfoText: TextView = contentView.findViewById(R.id.tv_discount_info)
    private val detailInfoLayout: LinearLayout = contentView.findViewById(R.id.layout_detail_info)
    private val lynxCardLayout: LinearLayout = contentView.findViewById(R.id.layout_lynx_card)
    private val bottomButton: Button = contentView.findViewById(R.id.btn_bottom)
    /**
     * Shown only when the assets field show_image equals "show", otherwise removed from layout.
     */
    private val bottomInsuranceView: InsuranceTipsView =
        contentView.findViewById(R.id.bottom_insurance_view)

    override fun onConfirm() {
        // The status is fixed at 1 here, so updateStatusText always takes its success branch on
        // this path.
        updatePage(1, tradeQueryBean?.data)
    }

    override fun showSuccess() {
        // Scroll distance over which the title bar goes from transparent to opaque.
        val scrollThramshold = 20f.dpToPx()
        // Fade the title bar background in over the first scrolled pixels
        pageScrollView.setOnScrollChangeListener(object :
            NestedScrollView.OnScrollChangeListener {
            override fun onScrollChange(
                v: NestedScrollView,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {
                // Example: if 20dp is 40px, a scrollY of 10 gives percent 0.25 and alpha 63; any
                // scrollY of 40px or more is capped at 255.
                val percent = scrollY.toFloat() / scrollThramshold
                val alpha = (if (percent > 1) 1f else percent) * 255
                // The background drawable is used directly, so the title bar needs one by the time
                // scrolling starts; updateTitlebar supplies it with setBackgroundColor.
                titlebarLayout.background.alpha = alpha.toInt()
            }
        })
    }

    /**
     * Every child of the card container is passed to the H5 service, including the Space views
     * that addLynxCards puts between cards.
     */
    fun releaseLynxCards() {
        val childCount = lynxCardLayout.childCount
        for (i in 0 until childCount) {
            val view = lynxCardLayout.getChildAt(i)
            (CJPayServiceManager.getInstance().getIService(
                ICJPayH5Service::class.java
            ) as ICJPayH5Service).releaseLynxCard(view)
        }
    }

    private fun updateVoucherDesc(data: TradeQueryBean.CJPayTradeQueryData?) {
        val desc = data?.result_page_info?.voucher_options?.desc
        // An empty or null description hides the discount text, so it takes no space in the
        // layout.
        if (!TextUtils.isEmpty(desc)) {
            discountInfoText.setVisible()
            discountInfoText.text = desc
        } else {
            discountInfoText.setGone()
        }
    }

    private fun updateButtonInfo(data: TradeQueryBean.CJPayTradeQueryData?) {
        // Only the values "top" and "bottom" change anything; a null or different type leaves both
        // views as the layout defines them.
        when (data?.result_page_info?.button_info?.type) {
            "top" -> {
                bottomButton.setGone()
                rightTopText.setVisible()
                rightTopText.text = data.result_page_info.button_info.desc
                bindButtonClick(rightTopText)
            }
            "bottom" -> {
                // Made invisible rather than gone, so the title bar keeps the space of the
                // top-right text.
                rightTopText.setInvisible()
                bottomButton.setVisible()
                bottomButton.text = data.result_page_info.button_info.desc
                bindButtonClick(bottomButton)
            }
        }
    }

    private fun updateAssets(data: TradeQueryBean.CJPayTradeQueryData?) {
        // The icon bitmap below is requested whatever show_image says; only the insurance view
        // depends on it.
        if (data?.result_page_info?.assets?.show_image == "show") {
            bottomInsuranceView.visibility = View.VISIBLE

        } else {
            bottomInsuranceView.visibility = View.GONE
        }
        ImageLoader.getInstance()
            .loadBitmap(
                data?.result_page_info?.assets?.tip_image,
                object : ImageLoader.ImageLoaderCallback {
                    override fun onLoaded(bitmap: Bitmap?) {
                        iconImage.setImageBitmap(bitmap)
                    }
                })
    }

    /**
     * Cards are appended to lynxCardLayout and nothing is removed first, so each call adds another
     * set.
     */
    private fun addLynxCards(data: TradeQueryBean.CJPayTradeQueryData?) {
        if (data == null) {
            return
        }
        val lynxCardManager = data.result_page_info?.dynamic_components
        if (lynxCardManager != null) {
            // Every card receives the same source data: a version of 1, the whole query data
            // serialized through JsonUtils as a string, and the SDK version, nested under
            // "sourceData".
            val cjData = mapOf(
                "cj_version" to 1,
                "cj_data" to JsonUtils.package2Map(data as JsonBean).toString(),
                "cj_sdk_version" to CJPayBasicUtils.getSdkVersion())
            val commonMap = mapOf("sourceData" to cjData)
            for ((index, mutableData) in lynxCardManager.withIndex()) {
                val iH5Service = CJPayServiceManager.getInstance().getIService(
                    ICJPayH5Service::class.java
                ) as ICJPayH5Service?
                if (!mutableData.schema.isNullOrEmpty()) {
                    // The index counts all entries, including those skipped for an empty schema,
                    // so whether a card gets the 12dp spacer depends on its list position, not on
                    // how many cards were already added.
                    if (index > 0) {
                        lynxCardLayout.addView(createSpacer(context, 12f))
                    }
                    val lynxView = iH5Service?.createLynxCard(
                        context,
                        mutableData.schema,
                        commonMap,
                        null,
                        object : ICJExternalEventCenterCallback {
                            override fun onReceiveEvent(eventName: String, params: Map<String, Any>?) {
                                // Any card sending this event sets the flag for the whole page;
                                // other event names are ignored.
                                if (eventName == "cj_component_action") {
                                    componentActionTriggered = true
                                }
                            }
                        })
                    // Cards fill the width of the container and size their height to their
                    // content.
                    val lp = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    lynxCardLayout.addView(lynxView, lp)
                }
            }
        }
    }

    private fun bindButtonClick(targetView: TextView) {
        targetView.setDebouncedClick {
            // Only the "open" action tries to leave the page; any other action just reports the
            // button text right away.
            if (tradeQueryBean?.data?.result_page_info?.button_info?.action == "open") {
                // A non-empty return_url takes priority over return_scheme.
                if (!TextUtils.isEmpty(tradeQueryBean?.data?.return_url)) {
                    val urlStr = tradeQueryBean?.data?.return_url ?: ""
                    // Only two URL prefixes are acted on: https opens an H5 page with the
                    // counter's host info, and sslocal is passed as a schema to the general pay
                    // entry; a URL with any other prefix opens nothing but still gets the delayed
                    // callback.
                    if (urlStr.startsWith("https://")) {
                        (CJPayServiceManager.getInstance()
                            .getIService(ICJPayH5Service::class.java)
                                as ICJPayH5Service).startH5ByScheme(H5SchemeParamBuilder().setContext(
                                context).setUrl(urlStr).setHostInfo(CJPayHostInfo.from(CounterBeanHolder.hostInfo)))
                    } else if (urlStr.startsWith("sslocal://")) {
                        val pay = CJPayCallBackCenter.getInstance().getGeneralPay()
                        try {
                            // The schema travels as a JSON string with a single "schema" key,
                            // along with the fixed code 98 and the source "from_native"; any
                            // exception thrown by pay is caught and ignored, so the callback below
                            // is still scheduled.
                            pay?.pay(
                                context as? Activity,
                                JSONObject().apply {
                                    put("schema", urlStr)
                                }.toString(),
                                98,
                                "",
                                "",
                                "",
                                "from_native",
                                CounterBeanHolder.hostInfo,
                                null
                            )
                        } catch (e: Exception) {
                        }
                    }
                    // The button text is reported 500 ms after the jump is started, through
                    // runDelayedIfAlive with the page context, instead of at once.
                    runDelayedIfAlive(context, {
                        textCallback?.onText(targetView.text.toString())
                    }, 500)
                } else {
                    if (!TextUtils.isEmpty(tradeQueryBean?.data?.return_scheme)) {
                        val pay = CJPayCallBackCenter.getInstance().getGeneralPay()
                        try {
                            pay?.pay(
                                context as? Activity,
                                JSONObject().apply {
                                    put("schema", tradeQueryBean?.data?.return_scheme)
                                }.toString(),
                                98,
                                "",
                                "",
                                "",
                                "from_native",
                                CounterBeanHolder.hostInfo,
                                null
                            )
                        } catch (e: Exception) {
                        }
                        runDelayedIfAlive(context, {
                            textCallback?.onText(targetView.text.toString())
                        }, 500)
                    } else {
                        // With no return URL and no return scheme there is nowhere to go, so the
                        // text is reported at once.
                        textCallback?.onText(targetView.text.toString())
                    }
                }
            } else {
                textCallback?.onText(targetView.text.toString())
            }
        }
    }

    private fun updateShowInfos(data: TradeQueryBean.CJPayTradeQueryData?) {
        if (data == null) {
            return
        }
        val resultInfo = data.result_page_info
        if (resultInfo != null) {
            var showNum = 0
            try {
                // A missing value, or one whose conversion throws, leaves showNum at 0, which
                // lists every row.
                showNum = resultInfo.more_show_info?.show_num?.toInt() ?: 0
            } catch (e: Exception) {
            }
            // Everything is listed when there is no "more" entry or when showNum is 0 or less or
            // covers all rows. Example: with 5 rows and show_num 2, only rows 0 and 1 are listed
            // first; with show_num 5 or 7 all five are listed and no "more" row is added.
            if (resultInfo.more_show_info == null || showNum <= 0 || showNum >= resultInfo.show_infos.count()) {
                for ((index, showInfo) in resultInfo.show_infos.withIndex()) {
                    if (index > 0) {
                        detailInfoLayout.addView(createSpacer(context))
                    }
                    detailInfoLayout.addView(
                        createShowInfoView(
                            false,
                            showInfo.name,
                            showInfo.desc,
                            showInfo.icon
                        )
                    )
                }
            } else {
                // Each row after the first gets a 10dp spacer above it, so spacers sit only
                // between rows.
                for (index in 0 until showNum) {
                    if (index > 0) {
                        detailInfoLayout.addView(createSpacer(context))
                    }
                    val showInfo = resultInfo.show_infos[index]
                    detailInfoLayout.addView(
                        createShowInfoView(
                            false,
                            showInfo.name,
                            showInfo.desc,
                            showInfo.icon
                        )
                    )
                }
                val moreView = createShowInfoView(
                    true,
                    resultInfo.more_show_info.name,
                    resultInfo.more_show_info.desc
                )
                // This spacer belongs to the "more" row; it is kept in a variable so the click can
                // remove exactly it.
                val hidePadding = createSpacer(context)
                detailInfoLayout.addView(hidePadding)
                detailInfoLayout.addView(moreView)

                // Expanding swaps the spacer and "more" row for the remaining rows. With 5 rows
                // and showNum 2, rows 2 to 4 are appended, each after a new spacer, and the "more"
                // row does not come back.
                moreView.setDebouncedClick {
                    detailInfoLayout.removeView(hidePadding)
                    detailInfoLayout.removeView(moreView)
                    for (index in showNum until resultInfo.show_infos.count()) {
                        detailInfoLayout.addView(createSpacer(context))
                        val showInfo = resultInfo.show_infos[index]
                        val showInfoView = createShowInfoView(
                            false,
                            showInfo.name,
                            showInfo.desc,
                            showInfo.icon
                        )
                        detailInfoLayout.addView(showInfoView)
                    }
                }
            }
        }
    }

    private fun updateTitlebar(data: TradeQueryBean.CJPayTradeQueryData?) {
        (context as? Activity)?.let {
            StatusBarUtils.setTransparent(it)
            StatusBarUtils.setDarkFont(it, true)
        }
        titlebarLayout.setBackgroundColor(context.resources.getColor(R.color.cj_pay_color_blue_DFE6F7))
        // Starts fully transparent; the listener set in showSuccess raises this alpha as the page
        // scrolls.
        titlebarLayout.background.alpha = 0
        // The status bar height becomes top padding so the title bar content sits below the now
        // transparent status bar.
        titlebarLayout.setPadding(
            titlebarLayout.paddingLeft,
            StatusBarUtils.getStatusBarHeight(context),
            titlebarLayout.paddingRight,
            titlebarLayout.paddingBottom
        )
        // Example: with a 72px status bar and 44dp equal to 132px, the icon's top margin is 204px.
        iconImage.setMargins(
            top = StatusBarUtils.getStatusBarHeight(context) + 44f.dpToPx()
        )

        // The background image is requested even when bg_image is null; the callback sets whatever
        // bitmap it is given.
        ImageLoader.getInstance().loadBitmap(
            data?.result_page_info?.assets?.bg_image,
            object : ImageLoader.ImageLoaderCallback {
                override fun onLoaded(bitmap: Bitmap?) {
                    backgroundImage.setImageBitmap(bitmap)
                }
            })
    }

    /**
     * Used at 10dp between detail rows and at 12dp between Lynx cards; the width is only
     * WRAP_CONTENT because the spacer exists to add vertical space.
     */
    private fun createSpacer(context: Context, height: Float = 10f): Space {
        val hidePadding = Space(context)
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height.dpToPx())
        hidePadding.layoutParams = params
        return hidePadding
    }


    /**
     * This and the other empty overrides below do nothing, so calls to them from the base wrapper
     * leave the page unchanged.
     */
    override fun setLoadingVisible(visible: Boolean) {

    }

    /**
     * Each call adds detail rows and Lynx cards to containers it never clears, so calling it twice
     * shows them twice.
     */
    private fun updatePage(
        status: Int,
        data: TradeQueryBean.CJPayTradeQueryData?
    ) {
        updateTitlebar(data)
        updateButtonInfo(data)
        updateAssets(data)
        updateStatusText(status, data)
        updateVoucherDesc(data)
        updateShowInfos(data)
        addLynxCards(data)
    }

    override fun refreshView() {
    }

    /**
     * Status codes map to text as 1 success, 2 processing, 3 timeout, 4 failure and 5 network
     * timeout; any other value leaves the status text unchanged, and only status 1 shows or hides
     * the amount.
     */
    private fun updateStatusText(status: Int, data: TradeQueryBean.CJPayTradeQueryData?) {
        when (status) {
            1 -> {
                statusText.text = context.resources.getString(R.string.cj_pay_succeed)

                val totalAmount = data?.trade_info?.amount
                // A null or zero amount hides the whole amount row; a positive amount is shown
                // after CJPayBasicUtils.formatAmount, in the DIN medium typeface, with a stroke on
                // the unit.
                if (totalAmount != null && totalAmount > 0) {
                    totalValueLayout.setVisible()

                    TextStrokeUtils.addStroke(
                        totalUnitText
                    )
                    CJPayTypefaceUtils.setDinMediumTypeface(context, totalUnitText)
                    CJPayTypefaceUtils.setDinMediumTypeface(context, totalValueText)
                    totalValueText.text = CJPayBasicUtils.formatAmount(totalAmount)
                } else {
                    totalValueLayout.setGone()
                }
            }
            2 -> {
                statusText.text = context.resources.getString(R.string.cj_pay_processing)
            }
            3 -> {
                statusText.text = context.resources.getString(R.string.cj_pay_timeout)
            }
            4 -> {
                statusText.text = context.resources.getString(R.string.cj_pay_failed)
            }
            5 -> {
                statusText.text = context.resources.getString(R.string.cj_pay_integrated_network_timeout)
            }
        }
    }

    override fun showMessage(errorCode: String) {
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showFailure() {
    }

    override fun showProcessing() {
    }

    override fun onCancel() {
    }

    override fun onResume() {
    }

    override fun onDestroyView() {
    }

    private fun createShowInfoView(
        showArrow: Boolean,
        leftText: String,
        rightText: String,
        iconUrl: String? = ""
    ): View {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with no parent, so the layout params in the item layout's root are not applied;
        // the item gets the container's default params when it is added.
        val showInfoView = layoutInflater.inflate(
            R.layout.cj_pay_item_show_info_layout,
            null,
        )
        val tvLeft = showInfoView.findViewById<TextView>(R.id.tv_left)
        val tvRight = showInfoView.findViewById<TextView>(R.id.tv_right)
        val ivIcon = showInfoView.findViewById<ImageView>(R.id.iv_icon)
        val ivRightIcon = showInfoView.findViewById<ImageView>(R.id.iv_right_icon)

        tvLeft.text = leftText
        tvRight.text = rightText
        // An icon is loaded only when a URL is given and the context is an Activity; otherwise the
        // icon view keeps whatever the item layout gives it.
        if (!TextUtils.isEmpty(iconUrl)) {
            (context as? Activity)?.let {
                ImageLoader.getInstance().loadImage(it, iconUrl, ivIcon)
            }
        }

        // Only the expandable "more" row shows the down arrow; ordinary rows remove the arrow from
        // layout.
        if (showArrow) {
            ivRightIcon.setVisible()
            ivRightIcon.setImageResource(
                R.drawable.cj_pay_icon_down_arrow
            )
        } else {
            ivRightIcon.setGone()
        }
        return showInfoView
    }

    /**
     * Set to true by a Lynx card's cj_component_action event and readable from outside; nothing in
     * this class sets it back to false.
     */
    var componentActionTriggered = false
        private set
}
