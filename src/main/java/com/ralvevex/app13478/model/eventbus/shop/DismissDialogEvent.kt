/*
 * Event value carrying a feedback show place; data class equality compares that place.
 */
package com.ralvevex.app13478.model.eventbus.shop

import com.ralvevex.app13478.model.feedback.feedbackmodel.FeedbackShowPlace

data class DismissDialogEvent(val showPosition: FeedbackShowPlace)
