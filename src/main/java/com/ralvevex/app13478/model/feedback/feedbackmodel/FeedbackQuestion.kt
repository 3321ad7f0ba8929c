/*
 * One questionnaire question: the id answers refer to, and its text.
 */
package com.ralvevex.app13478.model.feedback.feedbackmodel

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FeedbackQuestion(val id: Int,
                            val text: String) : Parcelable
