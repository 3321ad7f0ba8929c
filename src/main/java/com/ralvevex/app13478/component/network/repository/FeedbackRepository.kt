/*
 * Forwards feedback requests to FeedbackApi. Each method builds the API call and hands it to
 * runAsync or runWithoutResultAsync, together with the caller's coroutine context, the success and
 * failure callbacks and the shared TokenErrorHandler, so results and errors reach the caller only
 * through those callbacks.
 */
package com.ralvevex.app13478.component.network.repository

import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.component.network.api.FeedbackApi
import com.ralvevex.app13478.model.feedback.AnswerModel
import com.ralvevex.app13478.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13478.model.feedback.feedbackmodel.FeedbackTarget
import com.ralvevex.app13478.util.extension.runAsync
import com.ralvevex.app13478.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class FeedbackRepository(
        private val feedbackApi: FeedbackApi,
        private val tokenErrorHandler: TokenErrorHandler) {

    fun getQuestions(questionsType: FeedbackTarget,
                     coroutineContext: CoroutineContext,
                     onSuccess: (List<FeedbackModel>) -> Unit,
                     onFailed: (Int, String?) -> Unit) {
        // Only the target's value is sent to the API, and the list that comes back goes to
        // onSuccess.
        runAsync(feedbackApi.getQuestions(questionsType.value), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    fun sendAnswers(body: AnswerModel,
                    coroutineContext: CoroutineContext,
                    onSuccess: () -> Unit,
                    onFailed: (Int, String?) -> Unit) {
        // No response data is expected here, so runWithoutResultAsync is used and onSuccess takes
        // no arguments.
        runWithoutResultAsync(feedbackApi.sendAnswer(body), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

}
