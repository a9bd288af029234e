/*
 * Shows a privacy consent dialog that spans the full width and cannot be cancelled. The
 * description gets a link color and a WebViewSpan on each occurrence, up to ten, of the
 * user-agreement and privacy titles, found by findIndices and applied by addLink, with
 * SchemaRouteAction as the URL handler. The agree and refuse views forward clicks to the public
 * listener fields.
 */
package com.dalralor.entrance.splash

import android.content.Context
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.ViewUtils
import com.dalralor.foundation.utils.getColorRes
import com.dalralor.foundation.utils.getStringRes
import com.dalralor.foundation.utils.toPx
import com.dalralor.platform.base.arch.ActivityAnim
import com.dalralor.platform.router.loader.RouteNavigator
import com.dalralor.platform.ui.dialogs.BaseDialog
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.shape.ShapeButton
import com.dalralor.platform.ui.span.WebViewSpan

class PrivacyDialog(context: Context) : BaseDialog(context) {
    /**
     * Read at click time, so it can be assigned after construction; while null, the click does
     * nothing.
     */
    var agreeListener: View.OnClickListener? = null
    var refuseListener: View.OnClickListener? = null

    init {
        // initViews must come first, because it sets the content view that the findViewById calls
        // in bindClickListeners search.
        initViews()
        bindClickListeners()
    }

    private fun bindClickListeners() {
        findViewById<ShapeButton>(R.id.tvAgree)?.setOnClickListener {
            agreeListener?.onClick(it)
        }

        findViewById<TextView>(R.id.tvRefuse)?.setOnClickListener {
            refuseListener?.onClick(it)
        }
    }

    private fun initViews() {
        setContentView(R.layout.entrance_privacy_dialog_layout)

        // The changed attributes are set back on the window so the match-parent width takes
        // effect.
        window?.attributes?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            window?.attributes = this
        }

        // Back and outside touches cannot dismiss the dialog, which leaves dismissal to the code
        // behind the buttons.
        setCancelable(false)
        setCanceledOnTouchOutside(false)

        window?.decorView?.setPadding(0, 0, 0, 0)

        setupDescText()

        val titleTv = findViewById<TextView>(R.id.tvTitle)
        titleTv.typeface = FontManager.boldTypeface

        val tvRefuse = findViewById<TextView>(R.id.tvRefuse)
        // Grows the tap area of the refuse text by 8.toPx() pixels around it.
        ViewUtils.setTouchDelegate(tvRefuse, 8.toPx())
    }

    private fun setupDescText() {
        val part0 = getStringRes(R.string.privacy_dialog_desc0)
        // Both links go onto this one builder, and their ranges are searched in part0, whose
        // characters are the same as the builder's.
        val desc0Spanned = SpannableStringBuilder(part0)

        this.addLink(
            part0,
            getStringRes(R.string.platform_user_agreement),
            "https://docs.example/legal/user.html",
            desc0Spanned
        )
        this.addLink(
            part0,
            getStringRes(R.string.platform_user_privacy),
            "https://docs.example/legal/privacy.html",
            desc0Spanned
        )
        findViewById<TextView>(R.id.tvDesc0).apply {
            text = desc0Spanned
            // The transparent color hides the highlight on a pressed link, and LinkMovementMethod
            // lets clickable spans in the text receive taps.
            highlightColor = getColorRes(R.color.transparent)
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    // Start and end positions of up to maxCount occurrences of target in s
    private fun findIndices(s: String, target: String, maxCount: Int = 10): List<Pair<Int, Int>> {
        val result = ArrayList<Pair<Int, Int>>()
        var index = 0
        var start = 0
        var count = 0
        // Each pass counts toward maxCount. Example: for s "a b a" and target "a", passes give
        // (0,1) and then (4,5), and the third finds -1 and stops. An empty target matches at start
        // every time, yielding maxCount pairs (0,0).
        while (index != -1 && count < maxCount) {
            index = s.indexOf(target, start)
            start = index + target.length
            if (index != -1 && start <= s.length) {
                result.add(index to start)
            }
            count += 1
        }

        return result
    }

    /**
     * Every range found gets a color span and a WebViewSpan for url; SPAN_EXCLUSIVE_EXCLUSIVE
     * keeps text inserted at either edge outside both.
     */
    private fun addLink(part: String, s: String, url: String, spanned: SpannableStringBuilder) {
        val pairs = findIndices(part, s)
        pairs.forEach {
            spanned.setSpan(
                ForegroundColorSpan(getColorRes(R.color.entrance_url_link_color)),
                it.first, it.second,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            val linkSpan = WebViewSpan(url, null)
            linkSpan.setUrlHandler(SchemaRouteAction())
            spanned.setSpan(
                linkSpan,
                it.first, it.second,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * Opens a schema through RouteNavigator with an options Bundle that carries a
     * slide-in-from-bottom activity animation.
     */
    class SchemaRouteAction : Function2<Context, String, Unit> {
        override fun invoke(context: Context, schema: String) {
            val animation = ActivityAnim.SlideInFromBottom()
            val option = Bundle()
            ActivityAnim.putAnim(option, animation)
            RouteNavigator.openWithOptions(context, schema, option)
        }
    }
}
