/*
 * Builds a full-width privacy-update dialog that can't be cancelled. Construction sets up the
 * layout and window and builds the description. In that description, up to 10 case-sensitive
 * occurrences of the privacy keyword string are colored and given a WebViewSpan for a fixed
 * privacy page. Construction also wires the agree button to forward taps to agreeClickListener.
 * showByPriority hands the dialog to a PriorityDialogWrapper instead of showing it, and show2, the
 * PriorityDialog override, is what calls show(). Each method first offers its call to
 * PatchProxy.proxy and skips its body when the result reports isSupported.
 */
package com.dalralor.entrance.main

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bytedance.hotfix.PatchProxy
import com.bytedance.hotfix.base.ChangeQuickRedirect
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.platform.strategy.ListenerRegistry
import com.dalralor.platform.strategy.PriorityDialog
import com.dalralor.platform.strategy.PriorityDialogWrapper
import com.dalralor.platform.ui.dialogs.BaseDialog
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.shape.ShapeButton
import com.dalralor.platform.ui.span.WebViewSpan

/**
 * 隐私政策更新弹窗
 */
class PrivacyUpdateDialog : BaseDialog, PriorityDialog {
    companion object {
        @JvmField
        var patchRedirect14: ChangeQuickRedirect? = null
    }

    /**
     * Read at tap time, so it can be set after construction; while it is null, a tap on agree does
     * nothing.
     */
    var agreeClickListener: View.OnClickListener? = null

    /**
     * Built with this dialog for both arguments, and also returned as listeners.
     */
    private val strategy = PriorityDialogWrapper(this, this)

    constructor(context: Context) : super(context) {
        // Must run before the findViewById below, since the agree button exists only after
        // setContentView.
        initDialogView()

        findViewById<ShapeButton>(R.id.tvAgree).setOnClickListener(object :
            View.OnClickListener {
            var patchRedirect: ChangeQuickRedirect? = null
            override fun onClick(view: View?) {
                // Inverted check: the listener runs only when the proxy does not take the call.
                if (!PatchProxy.proxy(
                        arrayOf<Any?>(view),
                        this,
                        patchRedirect,
                        false,
                        1942
                    ).isSupported
                ) {
                    agreeClickListener?.onClick(view)
                }
            }
        })
    }

    override val listeners: ListenerRegistry
        get() = strategy

    /**
     * Fixed priority that PriorityDialog exposes to the wrapper.
     */
    override val priority: Int
        get() = 100

    fun showByPriority() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                patchRedirect14,
                false,
                1949
            ).isSupported
        ) {
            return
        }
        // Enqueues through the wrapper rather than calling show() directly.
        strategy.enqueue()
    }

    override fun show2() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                patchRedirect14,
                false,
                1946
            ).isSupported
        ) {
            return
        }
        show()
    }

    private fun initDialogView() {
        if (PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                patchRedirect14,
                false,
                1944
            ).isSupported
        ) {
            return
        }

        setContentView(R.layout.entrance_privacy_update_dialog)
        // Writing the attributes back is what makes the window apply the new width.
        window?.attributes?.let {
            it.width = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = it
        }
        // Neither the back key nor a tap outside the dialog cancels it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
        window?.decorView?.setPadding(0, 0, 0, 0)
        setupDescription()
        findViewById<TextView>(com.dalralor.entrance.R.id.tvTitle).setTypeface(
            FontManager.boldTypeface
        )
    }

    private fun setupDescription() {
        if (!PatchProxy.proxy(
                arrayOf<Any>(),
                this,
                patchRedirect14,
                false,
                1943
            ).isSupported
        ) {
            // The keyword is a separate string resource, found in this description only by exact
            // case-sensitive match, so both strings need identical wording for any link to appear.
            val description = getStringRes(R.string.entrance_privacy_update_description)
            val spannableString = SpannableStringBuilder(description)
            applyLinkSpans(description, getStringRes(R.string.platform_user_privacy), spannableString)
            findViewById<TextView>(R.id.tvDesc0).text = spannableString
            // A transparent highlight hides the colored flash when a link is tapped.
            findViewById<TextView>(R.id.tvDesc0).highlightColor = getColorRes(
                R.color.transparent
            )
            // Without LinkMovementMethod the TextView does not pass taps to click spans in its
            // text.
            findViewById<TextView>(R.id.tvDesc0).movementMethod = LinkMovementMethod.getInstance()
        }
    }

    private fun applyLinkSpans(
        text: String,
        keyword: String,
        sdicSpannable: SpannableStringBuilder
    ){
        if (PatchProxy.proxy(
                arrayOf<Any>(text, keyword, sdicSpannable),
                this,
                patchRedirect14,
                false,
                1945
            ).isSupported
        ) {
            return
        }
        // At most 10 matches get styled. Each range gets a color span and a WebViewSpan for the
        // fixed privacy page; SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside
        // the link.
        findLinkRanges(text, keyword, 10).filterNotNull().forEach { (start, end) ->
            sdicSpannable.setSpan(
                ForegroundColorSpan(getColorRes(R.color.entrance_url_link_color)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            sdicSpannable.setSpan(
                WebViewSpan("https://app.example/m/privacy-clause", null),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    private fun findLinkRanges(
        text: String,
        keyword: String,
        maxMatches: Int
    ): List<Pair<Int, Int>?> {
        val patchProxyResult = PatchProxy.proxy(
            arrayOf<Any>(text, keyword, Integer.valueOf(maxMatches)),
            this,
            patchRedirect14,
            false,
            1948
        )
        if (patchProxyResult.isSupported) {
            return patchProxyResult.result as List<Pair<Int, Int>?>
        }
        // Matches never overlap, because each search starts at the previous match's end: "aaa"
        // with keyword "aa" gives only (0,2).
        val ranges: MutableList<Pair<Int, Int>?> = ArrayList()
        var index = 0
        var end = 0
        var i = 0
        // Stops at the first miss or after maxMatches iterations. For example, "ab ab" with
        // keyword "ab" gives (0,2) and (3,5). An empty keyword never advances, so it yields
        // maxMatches copies of (0,0); maxMatches is what bounds the loop.
        while (index != -1 && i < maxMatches) {
            // each search continues after the previous match
            index = text.indexOf(keyword, end, false)
            // After a miss this end value is never used, because the loop exits once index is -1.
            end = index + keyword.length
            if (index != -1 && end <= text.length) {
                ranges.add(Pair(index, end))
            }
            i++
        }
        return ranges
    }
}
