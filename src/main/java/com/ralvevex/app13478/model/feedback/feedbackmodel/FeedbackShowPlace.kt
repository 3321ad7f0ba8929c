/*
 * Gson maps the server's numbers "0" and "1" onto these constants.
 */
package com.ralvevex.app13478.model.feedback.feedbackmodel

import com.google.gson.annotations.SerializedName

/**
 * Whether a questionnaire is shown before the action it is about or after it has succeeded.
 */
enum class FeedbackShowPlace {
    /**
     * A number not listed here reads as null.
     */
    @SerializedName("0")
    BEFORE,
    @SerializedName("1")
    AFTER
}
