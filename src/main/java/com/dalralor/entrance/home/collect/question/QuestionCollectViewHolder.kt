package com.dalralor.entrance.home.collect.question

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalralor.entrance.R
import com.dalralor.entrance.searchresult.entities.ItemEntity
import com.dalralor.entrance.searchresult.viewholders.AbsSearchViewHolder
import com.dalralor.entrance.searchresult.viewholders.SearchResultCallback
import com.dalralor.foundation.utils.setGone
import com.dalralor.foundation.utils.setVisible
import com.edu.onetex.latex.view.LatexView

/**
 * A collected question in the result list (item type 6): the question and its answer, TeX before plain text; a
 * locked VIP question shows its lock in place of the answer.
 */
class QuestionCollectViewHolder(parent: ViewGroup, private val controller: SearchResultCallback?) :
    AbsSearchViewHolder(parent, R.layout.entrance_question_collect_item) {
    private val questionTeXView: LatexView = itemView.findViewById(R.id.questionContentTeXIcon)
    private val questionTextView: TextView = itemView.findViewById(R.id.questionContentTv)
    private val answerTeXView: LatexView = itemView.findViewById(R.id.answerContentTeXIcon)
    private val answerTextView: TextView = itemView.findViewById(R.id.answerContentTv)
    private val vipLockView: View = itemView.findViewById(R.id.vipQuestionMaskContainer)
    private var entity: QuestionCollectEntity? = null

    override fun bindData(data: ItemEntity, position: Int) {
        // An item of another type leaves the holder showing what it was last bound with.
        if (data !is QuestionCollectEntity) return
        entity = data
        // Holders are reused, so both question views are hidden before the one in use is shown.
        questionTeXView.setGone()
        questionTextView.setGone()
        val question = data.questionIcon
        if (question != null) {
            questionTeXView.setVisible()
            questionTeXView.set(question)
        } else {
            questionTextView.setVisible()
            questionTextView.text = data.questionMarkdown
        }
        // The answer views are cleared before the lock check, so a locked question keeps both of
        // them hidden.
        answerTeXView.setGone()
        answerTextView.setGone()
        if (data.isVipLocked) {
            vipLockView.setVisible()
            // The answer is never bound for a locked question.
            return
        }
        vipLockView.setGone()
        val answer = data.answerIcon
        if (answer != null) {
            answerTeXView.setVisible()
            answerTeXView.set(answer)
        } else {
            answerTextView.setVisible()
            answerTextView.text = data.answerMarkdown
        }
    }

    /**
     * The entity from the last matching bind; null until then.
     */
    override fun getEntity(): ItemEntity? = entity
}
