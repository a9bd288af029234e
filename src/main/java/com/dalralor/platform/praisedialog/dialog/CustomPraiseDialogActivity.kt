/*
 * Shows a rating prompt as a dialog fragment whose texts and event labels depend on a type string
 * that DialogLauncher.show puts in its arguments. onCreateView inflates the layout and prepares a
 * fade animator on the content view. onViewCreated then wires the buttons, sets up a Lottie intro
 * that LoopAnimationListener turns into a loop, calls PraiseDialogController.markShown, sends an
 * acknowledgement request and logs a page-show event. Closing goes through the overridden dismiss,
 * which first runs the fade-out and removes the fragment only in its end listener. A pending
 * request is cancelled in onDestroy.
 */
package com.dalralor.platform.praisedialog.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.bytedance.retrofit2.Call
import com.ss.android.agilelogger.ALog
import com.dalralor.platform.R
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.praisedialog.PraiseActions
import com.dalralor.platform.ui.dialogs.animator.DialogAnimator
import com.dalralor.platform.ui.dialogs.animator.FadeDialogAnimator
import com.dalralor.platform.ui.fonts.FontManager
import com.dalralor.platform.ui.shape.ShapeButton
import com.dalralor.platform.utils.CommonLogEventHelper
import com.dalralor.xxy.model.nano.ReqOfAckPop
import com.dalralor.xxy.model.nano.RespOfAckPop
import org.json.JSONObject

/**
 * 以 DialogFragment 实现的评价弹窗
 */
class CustomPraiseDialogActivity : DialogFragment() {

    /**
     * Inflated layout, kept so initViews can post the show animation onto it after layout.
     */
    private var rootView: View? = null
    private var dialogAnimator: DialogAnimator? = null
    /**
     * Pending acknowledgement request, replaced in each onViewCreated and cancelled in onDestroy.
     */
    private var ackPopCall: Call<RespOfAckPop>? = null
    /**
     * Stays null when no type argument was given, and then every report call is skipped.
     */
    private var eventLogger: EventLogger? = null

    /**
     * 安全关闭 Dialog
     */
    private fun dismissSafely() {
        // Calls the base dismiss directly, bypassing the animated override below, and logs any
        // exception instead of rethrowing it.
        try {
            super.dismiss()
        } catch (t: Throwable) {
            ALog.e("CustomPraiseDialogActivity", t)
        }
    }

    /**
     * 在销毁时取消网络请求
     */
    override fun onDestroy() {
        super.onDestroy()
        ackPopCall?.cancel()
    }

    /**
     * 重写 dismiss 方法，在关闭时触发动画
     */
    override fun dismiss() {
        // The end listener is set before the fade-out starts, so the fragment is removed only
        // after the hide animation finishes.
        dialogAnimator?.hideListener = object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                dismissSafely()
            }
        }

        dialogAnimator?.callback?.dismissWindowAnim()
    }

    /**
     * 设置无动画的窗口样式
     */
    override fun onStart() {
        super.onStart()
        // Zero clears the window's own enter and exit animation, so only the fade from
        // dialogAnimator is seen.
        dialog?.window?.setWindowAnimations(0) // 禁用窗口动画
    }

    /**
     * 初始化视图和控件
     */
    private fun initViews() {
        val praiseTitleTv = requireView().findViewById<TextView>(R.id.praiseTitle)
        praiseTitleTv?.typeface = FontManager.boldTypeface
        // 动态配置标题和描述文案
        val type = arguments?.getString("praise_type")
        // Without a type argument, the layout's default texts stay. Any other non-empty type not
        // listed, such as text_search or picture_search, gets the search title and description.
        if (!type.isNullOrEmpty()) {
            val titleTv = requireView().findViewById<TextView>(R.id.praiseTitle)
            val descTv = requireView().findViewById<TextView>(R.id.praiseDesc)
            
            // 配置标题
            val titleRes = when (type) {
                "answer_collect" -> R.string.platform_praise_title_tv_answer_collect
                "answer_like" -> R.string.platform_praise_title_tv_answer_like
                "document_collect" -> R.string.platform_praise_title_tv_doc_collect
                else -> R.string.platform_praise_title_tv_search
            }
            titleTv?.text = getString(titleRes)
            
            // 配置描述
            val descRes = when (type) {
                "answer_collect" -> R.string.platform_praise_dialog_desc_answer_collect
                "answer_like" -> R.string.platform_praise_dialog_desc_answer_like
                "document_collect" -> R.string.platform_praise_dialog_desc_doc_collect
                else -> R.string.platform_praise_dialog_desc_search
            }
            descTv?.text = getString(descRes)
        }
        // Each button reports its label before acting, and all three close through the animated
        // dismiss.
        requireView().findViewById<ImageView?>(R.id.closeBtn)
            ?.setOnClickListener {
                eventLogger?.reportButtonClick("close")
                dismiss()
            }
        requireView().findViewById<ShapeButton?>(R.id.praiseBtn)
            ?.setOnClickListener {
                eventLogger?.reportButtonClick("five_star")
                PraiseActions.openCommentPage()
                dismiss()
            }

        requireView().findViewById<ShapeButton?>(R.id.praiseFeedbackBtn)
            ?.setOnClickListener {
                eventLogger?.reportButtonClick("feed_back")
                PraiseActions.openFeedback()
                dismiss()
            }

        // Frames 0 to 90 play once as the intro. When they end, LoopAnimationListener switches the
        // view to its looping range.
        requireView().findViewById<LottieAnimationView>(R.id.lavPraiseMain).apply {
            setMinAndMaxFrame(0, 90)
            repeatCount = 0
            addAnimatorListener(LoopAnimationListener(this))
        }

        // Posting defers the fade-in until the view has been laid out. The intro plays only when
        // the fade-in ends, and view is looked up again at that point because it may be null by
        // then.
        rootView?.post {
            dialogAnimator?.showListener = object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    view?.findViewById<LottieAnimationView?>(R.id.lavPraiseMain)?.playAnimation()
                }
            }
            dialogAnimator?.callback?.showWindowAnim()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate, before the dialog is created, so the no-title style and theme apply to
        // it.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.PraiseDialog)
        
        // 初始化事件日志记录器
        val type = arguments?.getString("praise_type")
        // An empty string still creates a logger, which maps it to an empty enter_event.
        if (type != null) {
            eventLogger = EventLogger(type)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()

        PraiseDialogController.markShown()

        // Cancels any earlier request in case the view is created again, then sends a new
        // acknowledgement with popType 1.
        ackPopCall?.cancel()
        ackPopCall = ClientApiHolder.getClientApi().AckPop(ReqOfAckPop().apply {
            popType = 1
        }).also {
            // The returned call is nullable, so a null call is stored and nothing is enqueued.
            it?.enqueue(AckPopCallback())
        }

        // 记录页面展示事件
        eventLogger?.reportPageShow()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated with a null parent, so the root tag's layout params are not resolved against
        // any container.
        rootView = inflater.inflate(R.layout.platform_praise_dialog_layout, null)

        // The same clContent view is passed as both the content and the background view.
        dialogAnimator = FadeDialogAnimator().apply {
            setViews(
                contentView = rootView?.findViewById(R.id.clContent),
                backgroundView = rootView?.findViewById(R.id.clContent)
            )
        }
        // Runs before the view is returned, ahead of showWindowAnim, which initViews posts later.
        dialogAnimator?.callback?.prepareWindowAnim()
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 评价弹窗事件日志记录器
     */
    class EventLogger(type: String) {
        /**
         * Maps the entry type to the label sent as enter_event. For example, picture_search
         * becomes pic_search, and an unknown type sends an empty string.
         */
        private val enterEvent: String = when (type) {
            "text_search" -> "word_search"
            "picture_search" -> "pic_search"
            "document_collect" -> "file_collect"
            "answer_collect" -> "answer_collect"
            "answer_like" -> "answer_like"
            else -> "" // 默认未知类型
        }

        /**
         * 上报页面展示事件
         */
        fun reportPageShow() {
            // An error while building or sending the event is logged and does not reach the
            // caller.
            try {
                CommonLogEventHelper.sendEvent(
                    "page_show", JSONObject().apply {
                        put("enter_event", enterEvent)
                    }
                )
            } catch (t: Throwable) {
                ALog.e("CustomPraiseDialogActivity", t)
            }
        }

        /**
         * 上报按钮点击事件
         * @param buttonType 按钮类型："close"(关闭), "five_star"(五星好评), "feed_back"(问题反馈)
         */
        fun reportButtonClick(buttonType: String) {
            CommonLogEventHelper.sendEvent(
                "click_button", JSONObject().apply {
                    put("enter_event", enterEvent)
                    put("button_type", buttonType)
                }
            )
        }
    }

    companion object DialogLauncher {
        /**
         * 显示评价弹窗的入口方法
         * @param context 上下文，需要是 FragmentActivity 或其子类
         * @param type 入口类型
         */
        fun show(context: Context?, type: String) {
            // The dialog is shown only when context is a FragmentActivity. A null or other context
            // does nothing, and any exception from show is printed and ignored.
            try {
                // 尝试获取 FragmentManager
                (context as? FragmentActivity)?.supportFragmentManager?.let { fm ->
                    val dialog = CustomPraiseDialogActivity()
                    dialog.arguments = Bundle().apply {
                        putString("praise_type", type)
                    }
                    // Added to the fragment manager under an empty tag.
                    dialog.show(fm, "")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
