package com.ralvevex.app13478.model.feedback

/**
 * The client's answers to one questionnaire.
 */
data class AnswerModel(val feedbackId: Int,
                       val answers: List<QuestionAnswer>)
