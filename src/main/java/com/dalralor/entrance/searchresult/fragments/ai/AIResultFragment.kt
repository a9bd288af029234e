package com.dalralor.entrance.searchresult.fragments.ai

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.dalralor.entrance.R
import com.dalralor.foundation.utils.ToastUtils2
import com.dalralor.network.await
import com.dalralor.platform.base.arch.AbsBaseFragment
import com.dalralor.platform.network.ClientApiHolder
import kotlinx.coroutines.launch

/**
 * The AI answer page (//search/result_ai, and the photo search's "ai_result" page when the server hands
 * the picture's question to its AI): the message it is opened with ("msg") and each question typed
 * below are asked in one chat through ELClientApi.AIChat, and the questions with their answers are
 * listed.
 */
class AIResultFragment : AbsBaseFragment() {
    /** The server's chat id, empty until its first answer. */
    private var chatId = ""

    override fun getLayoutId(): Int = R.layout.entrance_ai_result_fragment

    override fun prepare() {
    }

    override fun initViews(view: View, savedInstanceState: Bundle?) {
        val msg = arguments?.getString("msg")
        // An empty or missing msg opens the page with no question asked.
        if (!msg.isNullOrEmpty()) {
            ask(view, msg)
        }
    }

    override fun initListeners(view: View) {
        val input = view.findViewById<EditText>(R.id.aiInputEt)
        view.findViewById<View>(R.id.aiSendTv).setOnClickListener {
            val question = input.text.toString().trim()
            if (question.isNotEmpty()) {
                input.setText("")
                ask(view, question)
            }
        }
    }

    private fun ask(view: View, question: String) {
        val chat = view.findViewById<TextView>(R.id.aiChatTv)
        // The question is shown before the request and stays even if no answer comes.
        chat.append(question + "\n\n")
        // Tied to the view's lifecycle: leaving the page cancels the request, and the chat view is
        // not touched after.
        viewLifecycleOwner.lifecycleScope.launch {
            val resp = try {
                ClientApiHolder.getClientApi().AIChat(chatId, question, false, "").await()
            } catch (e: Exception) {
                null
            }
            val answer = resp?.data?.chatMsg
            // errNo 0 is success; a failed request leaves chatId unchanged, so the next question
            // continues the same chat.
            if (resp == null || resp.errNo != 0 || answer == null) {
                ToastUtils2.show(resp?.errTips ?: getString(R.string.network_server_error))
                return@launch
            }
            // An empty chatId starts a new chat; the id returned here ties later questions to it.
            chatId = resp.data.chatId
            chat.append(answer.msg + "\n\n")
        }
    }
}
