/*
 * Handles user actions on plain-text search result items (copy, share, dislike, like, collect,
 * feedback submission and a jump to the payment page) and logs each one through the SearchLogger.
 * Dislike, like and collect go through sendItemAction. It builds a ReqOfItemAction and sends it
 * with the BaseViewModel's requestCall. Callbacks then change the entity's matching model and push
 * the same entity to liveData so observers rebind. feedbackInProgress is shared state that keeps
 * dislike and like requests from overlapping. Quality monitoring runs only after setPageViewModel
 * supplies scenes; without them requests are still sent, just unreported.
 */
package com.dalralor.entrance.searchresult.viewholders

import android.app.Activity
import android.content.Context
import android.text.Html
import androidx.lifecycle.MutableLiveData
import com.bytedance.common.utility.clipboard.ClipboardUtils
import com.dallaren.quality.QualityReporter
import com.ss.android.common.util.NetworkUtils
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.FeedbackController
import com.dalralor.entrance.searchresult.entities.AnswerItemLogInfo
import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.entities.PlaceholderItemEntity
import com.dalralor.entrance.searchresult.entities.SearchResultPlainTextEntity
import com.dalralor.entrance.searchresult.entities.ShareEntity
import com.dalralor.entrance.searchresult.utils.BaseSearchLogHelper
import com.dalralor.entrance.searchresult.utils.SearchLogger
import com.dalralor.entrance.searchresult.viewmodels.QualitySceneProvider
import com.dalralor.entrance.util.ShareUtils
import com.dalralor.entrance.util.VipQuestionTracker
import com.dalralor.foundation.AppUtils
import com.dalralor.foundation.BaseApplication
import com.dalralor.foundation.utils.ThreadUtils
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.network.ApiError
import com.dalralor.platform.base.arch.BaseViewModel
import com.dalralor.platform.network.ClientApiHolder
import com.dalralor.platform.praisedialog.dialog.CustomPraiseDialogActivity
import com.dalralor.platform.praisedialog.dialog.PraiseDialogController
import com.dalralor.platform.services.Services
import com.dalralor.quality.net.ApiRequestReporter
import com.dalralor.xxy.model.nano.ReqOfCommitSearchFeedback
import com.dalralor.xxy.model.nano.ReqOfItemAction
import com.dalralor.xxy.model.nano.RespOfItemAction
import com.dalralor.xxy.model.nano.SearchResultItem
import org.json.JSONObject

/**
 * The context is nullable: the share dialog needs it to be an Activity, and the payment page is
 * skipped when it is null.
 */
class SearchResultActionHandler(
    private val viewModel: BaseViewModel,
    val context: Context?,
    private val plainTextLogHelper: SearchLogger
) : FeedbackController, SearchResultCallback {
    /**
     * Supplies the quality scenes; while null, no QualityReporter event or ApiRequestReporter is
     * created for any request.
     */
    private var pageViewModel: QualitySceneProvider? = null

    fun setPageViewModel(viewModel: QualitySceneProvider?) {
        this.pageViewModel = viewModel
    }

    /**
     * Receives the same entity instance after its dislike, like or favorite model was changed in
     * place, not a copy built here.
     */
    val liveData: MutableLiveData<ItemEntity> = MutableLiveData()

    /**
     * Set when a dislike or like request starts; cleared by errorHandler, by a missing model or
     * after a successful update. The collect path neither checks nor sets it.
     */
    private var feedbackInProgress = false

    /**
     * The code is null when the failure is not an ApiError. No network always shows the no-net
     * toast first; otherwise any code except 10016, null included, shows the generic failure
     * toast. Example: code null with network up shows the failure toast.
     */
    private val errorHandler = { it: Int? ->
        feedbackInProgress = false
        if (!NetworkUtils.isNetworkAvailable(BaseApplication.getInstance())) {
            ToastUtils2.showToast(R.string.network_no_net)
        } else if (it != 10016) {
            ToastUtils2.showToast(R.string.entrance_operation_failed)
        }
    }

    override fun getSearchLogHelper(): SearchLogger = plainTextLogHelper

    /**
     * The cast requires originData to also be an ItemEntity; any other PlaceholderItemEntity
     * throws ClassCastException.
     */
    override fun onResultItemAction(item: SearchResultItem?, originData: PlaceholderItemEntity) {
        plainTextLogHelper.logResultShow(item, originData as ItemEntity)
    }

    override fun onCopyText(
        copyText: String,
        plainTextEntity: SearchResultPlainTextEntity,
        answerItemLogInfo: AnswerItemLogInfo?,
    ) {
        // The copy and toast happen before logging; the result-level event is logged only when the
        // entity carries a searchResultItem.
        copyToClipboard(copyText)
        plainTextLogHelper.logAction(BaseSearchLogHelper.Action.COPY, plainTextEntity)
        plainTextEntity.searchResultItem?.let {
            plainTextLogHelper.logResultAction(BaseSearchLogHelper.Action.COPY, it)
        }
    }

    override fun onPlainTextClicked(
        data: ShareEntity,
        plainTextEntity: SearchResultPlainTextEntity,
        answerItemLogInfo: AnswerItemLogInfo?
    ) {
        // Params are built first so the share dialog carries the same log parameters as the SHARE
        // event; logging still runs when context is not an Activity and no dialog opens.
        val params = plainTextLogHelper.getActionParams(BaseSearchLogHelper.Action.SHARE, plainTextEntity)
        (context as? Activity)?.let {
            ShareUtils.showShareDialog(
                it, data.schema, data.title, data.content, data.iconUrl,
                params
            )
        }
        plainTextLogHelper.logAction(BaseSearchLogHelper.Action.SHARE, plainTextEntity)
        plainTextEntity.searchResultItem?.let {
            plainTextLogHelper.logResultAction(BaseSearchLogHelper.Action.SHARE, it)
        }
    }

    override fun submitFeedback(
        req: ReqOfCommitSearchFeedback,
        errorCallback: (Throwable) -> Unit,
        success: () -> Unit
    ) {
        // A null scene makes statScene null and so apiMonitor null, but the trailing lets still
        // run, so the feedback request is always sent.
        pageViewModel?.searchFeedbackScene?.let {
            QualityReporter.createEvent(it)
        }.let { statScene ->
            statScene?.let { // 只有scene不为空monitor才会不为空
                ApiRequestReporter(it, "/el/v0/sou/feedback")
            }.let { apiMonitor ->
                apiMonitor?.reportInfo()
                val call = ClientApiHolder.getClientApi().CommitSearchFeedback(req)
                // Unlike item actions, failures here skip errorHandler and go only to the caller's
                // callback, so feedbackInProgress is untouched.
                viewModel.requestCall(
                    false,
                    call = call,
                    errorCallback = {
                        apiMonitor?.reportException(it)

                        errorCallback.invoke(it)
                    },
                ) {
                    apiMonitor?.reportEnd()
                    success?.invoke()
                }
            }
        }
    }

    /**
     * The search result view models map to the same source; any other view model gives null and
     * suppresses the praise dialog.
     */
    private val collectSource: String?
        get() = when (viewModel) {
            // The search result view models (single question, text, page item) are the result group updaters.
            is ResultGroupUpdater -> "answer_collect"
            else -> null
        }

    /**
     * Same rule as collectSource with its own tag; null suppresses the praise dialog after a like.
     */
    private val likeSource: String?
        get() = when (viewModel) {
            // The search result view models (single question, text, page item) are the result group updaters.
            is ResultGroupUpdater -> "answer_like"
            else -> null
        }

    /**
     * Intentionally empty; page changes need no handling here.
     */
    override fun onPageChanged(position: Int) {
    }

    /**
     * Toggles dislike (action type 2). A null likeModel or dislikeModel makes the guard below
     * false, so the request still proceeds.
     */
    override fun onItemHidden(data: SearchResultPlainTextEntity) {
        if (data.likeModel?.done == true &&
            data.dislikeModel?.done == false
        ) {
            // 如果已经点过赞且没有点过踩，则忽略
            return
        }
        // Drops taps while a dislike or like request is pending, so counts cannot be changed twice
        // by overlapping responses.
        if (feedbackInProgress) {
            return
        }
        feedbackInProgress = true

        // True means the item is already disliked, so recall is true and the request undoes it;
        // e.g. done=true,count=5 becomes done=false,count=4 on success.
        val operand = data.dislikeModel?.done == true
        sendItemAction(
            actionType = 2,
            itemId = data.questionNum,
            recall = operand != false,
            onResponse = {
                if (it.errNo != 0) {
                    errorHandler.invoke(it.errNo)
                    return@sendItemAction
                }

                data.dislikeModel?.run {
                    if (operand) {
                        done = false
                        count--
                    } else {
                        done = true
                        count++
                    }
                } ?: run {
                    // With no dislikeModel nothing is published or logged, but the flag must still
                    // be cleared or later taps would be ignored forever.
                    feedbackInProgress = false
                    return@sendItemAction
                }
                liveData.value = data
                plainTextLogHelper.logEvent(
                    BaseSearchLogHelper.Action.DISLIKE,
                    data,
                    "click_button",
                    buildStatusJson(isDisLiked = operand)
                )

                feedbackInProgress = false
            }
        )
    }

    /**
     * Toggles like (action type 1), mirroring onItemHidden with the roles of like and dislike
     * swapped.
     */
    override fun onItemDoubleTapped(data: SearchResultPlainTextEntity) {
        if (data.dislikeModel?.done == true &&
            data.likeModel?.done == false
        ) {
            // 如果已经点过踩且没有点过赞 则忽略
            return
        }
        if (feedbackInProgress) {
            return
        }
        feedbackInProgress = true

        // True means already liked, so the request recalls the like; e.g. done=true,count=3
        // becomes done=false,count=2.
        val operand = data.likeModel?.done == true
        sendItemAction(
            actionType = 1,
            itemId = data.questionNum,
            recall = operand != false,
            onResponse = {
                if (it.errNo != 0) {
                    errorHandler.invoke(it.errNo)
                    return@sendItemAction
                }

                data.likeModel?.run {
                    if (operand) {
                        done = false
                        count--
                    } else {
                        done = true
                        count++
                    }
                } ?: run {
                    feedbackInProgress = false
                    return@sendItemAction
                }
                liveData.value = data
                plainTextLogHelper.logEvent(
                    BaseSearchLogHelper.Action.LIKE,
                    data,
                    "click_button",
                    buildStatusJson(isDisLiked = operand)
                )

                feedbackInProgress = false
                // 未点赞的时候弹赞弹窗
                if (!operand && PraiseDialogController.canShow()) {
                    // Shown only for a new like and only when likeSource is non-null, that is when
                    // the view model is a ResultGroupUpdater.
                    likeSource?.let { CustomPraiseDialogActivity.show(context, it) }
                }
            }
        )
    }

    /**
     * Logs opening of the feedback popup; nothing is sent to the server here.
     */
    override fun onItemLongPressed(data: SearchResultPlainTextEntity) {
        data.reportData
        plainTextLogHelper.logAction(BaseSearchLogHelper.Action.CLICK_FEEDBACK, data)
        plainTextLogHelper.logActionEvent(BaseSearchLogHelper.Action.FEEDBACK_SHOW, data, "popup_show")
        data.searchResultItem?.let {
            plainTextLogHelper.logResultAction(BaseSearchLogHelper.Action.CLICK_FEEDBACK, it)
        }
    }

    /**
     * Toggles favorite (action type 3) without the feedbackInProgress guard, so repeated taps can
     * send overlapping requests.
     */
    override fun onItemRetried(data: SearchResultPlainTextEntity) {
        val operand = data.favoriteModel?.done == true
        sendItemAction(
            actionType = 3,
            itemId = data.questionNum,
            recall = operand != false,
            onResponse = {
                if (it.errNo != 0) {
                    errorHandler.invoke(it.errNo)
                    return@sendItemAction
                }

                data.favoriteModel?.run {
                    // Only done flips here; unlike dislike and like, no count is kept for
                    // favorites.
                    done = !operand
                } ?: return@sendItemAction
                liveData.value = data
                if (!operand) {
                    // The praise check is delayed by 1000 ms so it runs after the success toast.
                    ToastUtils2.showToast(R.string.entrance_collect_success)
                    // 延时1s再判断要不要弹赞弹窗
                    ThreadUtils.getInstance().postDelayed({
                        // 未收藏的时候弹出赞弹窗
                        if (!operand && PraiseDialogController.canShow()) {
                            collectSource?.let {
                                CustomPraiseDialogActivity.show(context, it)
                            }
                        }
                    }, 1000)
                } else {
                    // 用户已登录 且处于未收藏态 提示取消收藏成功
                    Services.getAccountService()?.let {
                        // The cancel toast needs an account service and a logged-in user;
                        // otherwise un-collecting shows no toast.
                        if (it.isLogin) {
                            ToastUtils2.showToast(R.string.entrance_cancel_collect_success)
                        }
                    }
                }
                plainTextLogHelper.logEvent(
                    BaseSearchLogHelper.Action.COLLECT,
                    data,
                    "click_button",
                    buildStatusJson(isDisLiked = operand)
                )
                data.searchResultItem?.let {
                    plainTextLogHelper.logResultAction(BaseSearchLogHelper.Action.COLLECT, it)
                }
            }
        )
    }

    /**
     * Status is 0 when the action undoes an existing state (operand true) and 1 when it sets it;
     * all three of dislike, like and collect use it despite the parameter name.
     */
    private fun buildStatusJson(isDisLiked: Boolean): JSONObject {
        return JSONObject().apply {
            put("status", if (isDisLiked) 0 else 1)
        }
    }

    override fun onItemSelected(data: SearchResultPlainTextEntity, position: Int, selected: Boolean) {
    }

    /**
     * Logs the MORE action, plus the result-level event when a searchResultItem exists.
     */
    override fun onItemShown(data: SearchResultPlainTextEntity) {
        plainTextLogHelper.logAction(BaseSearchLogHelper.Action.MORE, data)
        data.searchResultItem?.let {
            plainTextLogHelper.logResultAction(BaseSearchLogHelper.Action.MORE, it)
        }
    }

    private fun copyToClipboard(text: String) {
        // Html.fromHtml turns markup into styled text so tags are not copied; any failure falls
        // back to the raw string.
        val clipText = try {
            Html.fromHtml(text)
        } catch (e: Throwable) {
            text
        }
        ClipboardUtils.copy(
            BaseApplication.getInstance(),
            AppUtils.getAppHelper().getBaseUrl(),
            clipText
        )
        // The success toast shows whenever ClipboardUtils.copy returns, since its result is not
        // checked.
        ToastUtils2.showToast(R.string.platform_copy_success)
    }

    /**
     * Shared sender for dislike, like and collect: callers pass 1 for like, 2 for dislike and 3
     * for collect, and itemType is fixed at 2. Transport failures go to errorHandler; responses
     * with a non-zero errNo reach onResponse, and each caller sends those to errorHandler itself.
     */
    private fun sendItemAction(
        actionType: Int,
        itemId: String,
        recall: Boolean,
        onResponse: suspend (RespOfItemAction) -> Unit
    ) {
        val request = ReqOfItemAction()
        request.actionType = actionType
        request.itemType = 2
        request.itemId = itemId
        request.recall = recall
        // As in submitFeedback, a missing scene only disables monitoring; the request is still
        // sent.
        pageViewModel?.itemActionScene?.let {
            QualityReporter.createEvent(it)
        }.let { statScene ->
            statScene?.let { // 只有scene不为空monitor才会不为空
                ApiRequestReporter(it, "/el/v0/app/itemAction")
            }.let { apiMonitor ->
                apiMonitor?.reportInfo()
                val call = ClientApiHolder.getClientApi().ItemAction(request)
                viewModel.requestCall(
                    false,
                    call = call,
                    errorCallback = {
                        apiMonitor?.reportException(it)
                        errorHandler.invoke((it as? ApiError)?.errorCode)
                    },
                ) {
                    apiMonitor?.reportEnd()
                    // onResponse is a suspend function, so it runs inside requestCall's success
                    // callback rather than being called directly.
                    onResponse.invoke(it)
                }
            }
        }
    }

    override fun onAttach() {
        // The payment page opens only with a non-null context and entrance service, and a null
        // page name becomes an empty string.
        context?.let { Services.getEntranceService()?.toPaymentPage(it, plainTextLogHelper.getPageName() ?: "", "vip_question") }
        // Tracking runs even when no payment page was opened.
        VipQuestionTracker.trackClickButton(plainTextLogHelper.getPageName() ?: "")
    }
}
