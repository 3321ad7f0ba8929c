/*
 * Reads the questionnaire from the arguments in onCreate and builds the view in onViewCreated. For
 * each question it adds a label and an answer field, and records the question id with its field.
 * Send collects the non-empty answers and disables the button while the presenter's request runs.
 * On success the dialog shows a thank-you toast and closes. On error the button is enabled again
 * and an error toast is shown. Every dismissal goes through onDismiss, which posts the event only
 * when typeOfShow is set.
 */
package com.ralvevex.app13478.fragment.questions

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.model.eventbus.shop.DismissDialogEvent
import com.ralvevex.app13478.model.feedback.AnswerModel
import com.ralvevex.app13478.model.feedback.QuestionAnswer
import com.ralvevex.app13478.model.feedback.feedbackmodel.FeedbackModel
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.extension.android.trimmedText
import com.ralvevex.app13478.util.extension.android.view
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.toast.showToast
import com.ralvevex.app13478.view.AnimatedDialogFragment
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Shows the business's questionnaire, one answer field per question, and sends the answers. However
 * it closes, a DismissDialogEvent tells the screen that showed it where it was shown.
 */
class FeedbackDialogFragment : AnimatedDialogFragment(), FeedbackContract.View {

    /**
     * Assigned only in onCreate, which runs after onAttach has set menuController.
     */
    override lateinit var presenter: FeedbackContract.Presenter
        private set

    private lateinit var menuController: MenuController
    private lateinit var feedback: FeedbackModel
    /**
     * Pairs each question id with its answer field, in question order. It belongs to the fragment,
     * not the view, so it has to be emptied before the fields are rebuilt.
     */
    private val answerFields = mutableListOf<Pair<Int, EditText>>()

    private val titleTv: TextView by view(R.id.feedback_title)
    private val questionsContainer: LinearLayout by view(R.id.feedback_questions_container)
    private val sendButton: Button by view(R.id.send_feedback_button)
    private val closeButton: View by view(R.id.close_feedback_button)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        menuController = context.castActivity(MenuController::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needs the bundle built by newInstance; without it, the !! throws.
        feedback = arguments!!.getParcelable(FEEDBACK_EXTRA)!!
        presenter = FeedbackPresenter(this, menuController)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_feedback, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.d("onViewCreated")
        // A null title falls back to the FEEDBACK_TITLE string.
        titleTv.text = feedback.title ?: getString(R.string.FEEDBACK_TITLE)
        // Without this, a recreated view would add new pairs next to pairs for fields of the old
        // view, and those old answers would be sent too.
        answerFields.clear()
        feedback.questions.forEach { question ->
            questionsContainer.addView(TextView(view.context).apply { text = question.text })
            val answerEt = EditText(view.context).apply { setHint(R.string.FEEDBACK_ANSWER_HINT) }
            questionsContainer.addView(answerEt)
            answerFields.add(question.id to answerEt)
        }
        sendButton.setBackgroundColor(menuController.brandColor)
        sendButton.setOnClickListener { onSendClicked() }
        closeButton.setOnClickListener { dismiss() }
    }

    private fun onSendClicked() {
        Timber.d("onSendClicked")
        // Unanswered questions are left out; with no answer at all there is nothing to send.
        val answers = answerFields.map { (questionId, answerEt) -> QuestionAnswer(questionId, answerEt.trimmedText()) }
                .filter { it.text.isNotEmpty() }
        // Example: three questions, with only the first and third answered, produce two
        // QuestionAnswers carrying those two ids. If every field is empty, the dialog just closes.
        if (answers.isEmpty()) {
            dismiss()
            return
        }
        // Disabled so the answers cannot be sent twice. showErrorMessage enables it again; on
        // success the dialog closes.
        sendButton.isEnabled = false
        presenter.sendFeedback(AnswerModel(feedback.id, answers))
    }

    override fun onSendFeedbackSuccess() {
        Timber.d("onSendFeedbackSuccess")
        // context is null if the fragment has already been detached; the toast is then skipped,
        // but the dialog still closes.
        context?.let { showToast(it, R.string.THANK_YOU_FOR_FEEDBACK, ToastType.SUCCESS) }
        dismiss()
    }

    override fun showErrorMessage(errorId: Int?, errorMsg: String?) {
        Timber.e("showErrorMessage")
        sendButton.isEnabled = true
        context?.showErrorToast(errorId, errorMsg)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // No event is posted when typeOfShow is null.
        feedback.typeOfShow?.let { EventBus.getDefault().post(DismissDialogEvent(it)) }
    }

    companion object {
        val TAG: String = FeedbackDialogFragment::class.java.simpleName

        private const val FEEDBACK_EXTRA = "FEEDBACK_EXTRA"

        fun newInstance(feedback: FeedbackModel): FeedbackDialogFragment {
            return FeedbackDialogFragment().apply {
                arguments = Bundle().apply { putParcelable(FEEDBACK_EXTRA, feedback) }
            }
        }
    }
}
