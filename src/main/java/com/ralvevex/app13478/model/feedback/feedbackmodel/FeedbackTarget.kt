/*
 * Numbers the server uses for a questionnaire's subject; only purchases are defined.
 */
package com.ralvevex.app13478.model.feedback.feedbackmodel

/**
 * What a questionnaire asks about; value is the number the server knows it by.
 */
enum class FeedbackTarget(val value: Int) {
    PURCHASE(0)
}
