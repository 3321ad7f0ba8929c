package com.ralvevex.app13478.model.feedback.feedbackmodel

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A questionnaire the business asks its clients; only active ones are shown, at typeOfShow.
 */
@Parcelize
data class FeedbackModel(val id: Int,
                         val title: String?,
                         val isActive: Boolean,
                         val typeOfShow: FeedbackShowPlace?,
                         val questions: List<FeedbackQuestion> = emptyList()) : Parcelable
