/*
 * Pairs a presenter that sends an answer model with a view that gets either a success callback or
 * an error code and message.
 */
package com.ralvevex.app13478.fragment.questions

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.model.feedback.AnswerModel

interface FeedbackContract {
    abstract class Presenter : BasePresenter() {
        abstract fun sendFeedback(answerModel: AnswerModel)
    }

    interface View {
        fun onSendFeedbackSuccess()
        fun showErrorMessage(errorId: Int?, errorMsg: String?)
    }
}
