/*
 * Forwards answers to the feedback repository taken from the menu controller, passing the
 * presenter's coroutineContext. It routes the repository's success or failure callback back to the
 * view.
 */
package com.ralvevex.app13478.fragment.questions

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.network.repository.FeedbackRepository
import com.ralvevex.app13478.model.feedback.AnswerModel

class FeedbackPresenter(view: FeedbackDialogFragment,
                        menuController: MenuController) : FeedbackContract.Presenter() {
    /**
     * Typed as the contract so the presenter only reaches the view through its two callbacks.
     */
    private val view: FeedbackContract.View
    private val feedbackRepository: FeedbackRepository

    init {
        this.view = view
        feedbackRepository = menuController.feedbackRepository
    }

    override fun sendFeedback(answerModel: AnswerModel) {
        feedbackRepository.sendAnswers(
            answerModel,
            coroutineContext,
            { view.onSendFeedbackSuccess() },
            { code, msg -> view.showErrorMessage(code, msg) }
        )
    }
}
