/*
 * Shows the feedback dialog only when there are questions and no dialog with the same tag is
 * already attached, which avoids stacking duplicates.
 */
package com.ralvevex.app13478.util

import androidx.fragment.app.FragmentManager
import com.ralvevex.app13478.fragment.questions.FeedbackDialogFragment
import com.ralvevex.app13478.model.feedback.feedbackmodel.FeedbackModel

fun showFeedbackPopup(fragmentManager: FragmentManager, feedbackQuestions: FeedbackModel?) {
    if (fragmentManager.findFragmentByTag(FeedbackDialogFragment.TAG) == null && feedbackQuestions != null) {
        FeedbackDialogFragment.newInstance(feedbackQuestions).show(fragmentManager, FeedbackDialogFragment.TAG)
    }
}
