package com.ralvevex.app13478.server

import com.ralvevex.app13478.model.feedback.AnswerModel

/** FeedbackApi: the business's questionnaires by target, and the clients' answers (kept in the shop state). */
fun feedbackEndpoints(backend: BackendStandIn) = with(backend) {
    api("GET", "Feedback/App/{type}") { request ->
        state.app(request)
        json(state.shop.questionnaires(request.param("type").toIntOrNull() ?: -1))
    }
    api("POST", "Answer/Create") { request ->
        state.app(request)
        state.shop.answer(state.userOrNull(request), request.json(AnswerModel::class.java))
        ok()
    }
}
