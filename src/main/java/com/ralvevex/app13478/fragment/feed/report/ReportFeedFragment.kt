/*
 * Lets the user pick one of three report reasons for a feed item and submit it. A click first
 * checks that a reason is chosen, then whether an account token exists. Without a token the user
 * is sent to sign-in. With a token the fragment builds a ReportModel from the feed id argument and
 * the chosen index, puts the button into progress and passes the model to the presenter. The
 * presenter answers through onReportFeedSuccess or onReportFeedError, and both hand their
 * follow-up UI work to afterMorphingExecutor. menuController must be set in onAttach before
 * onViewCreated uses it to style the toolbar and build the presenter.
 */
package com.ralvevex.app13478.fragment.feed.report

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.Toolbar
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.base.fragment.BaseFragment
import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.model.feed.ReportModel
import com.ralvevex.app13478.util.PendingUIExecutor
import com.ralvevex.app13478.util.initEssentialStyleToolbarAndStatusBar
import com.ralvevex.app13478.util.extension.android.castActivity
import com.ralvevex.app13478.util.toast.ToastType
import com.ralvevex.app13478.util.toast.showErrorToast
import com.ralvevex.app13478.util.toast.showToast
import com.ralvevex.app13478.view.cpb.CircularProgressButton
import timber.log.Timber

class ReportFeedFragment : BaseFragment(), ReportFeedContract.View {

    /**
     * Taken from the hosting activity in onAttach; the toolbar setup, the presenter, the button
     * colour and the token check all read it.
     */
    private lateinit var menuController: MenuController
    /**
     * Replaced on every onViewCreated with a presenter bound to this fragment, so repository
     * results always call back into this instance.
     */
    override lateinit var presenter: ReportFeedContract.Presenter

    /**
     * Looked up on each use, so they are always the current view's, also after the view is rebuilt
     * on the way back from sign-in. Array order sets the index sent in ReportModel: option 1 is 0,
     * option 3 is 2.
     */
    private val radioButtons: Array<AppCompatRadioButton>
        get() = arrayOf(
                requireView().findViewById<AppCompatRadioButton>(R.id.reportOption1),
                requireView().findViewById<AppCompatRadioButton>(R.id.reportOption2),
                requireView().findViewById<AppCompatRadioButton>(R.id.reportOption3)
        )

    /**
     * Both result callbacks queue their follow-up work here through runPending, instead of acting
     * on the button's next state straight away.
     */
    private val afterMorphingExecutor = PendingUIExecutor(1100)

    override fun isDrawerEnabled(): Boolean = false

    override fun onAttach(context: Context) {
        super.onAttach(context)
        Timber.v(TAG, "onAttach")
        menuController = requireActivity().castActivity(MenuController::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_report_feed, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.v(TAG, "onViewCreated")
        val toolbar = requireView().findViewById<Toolbar>(R.id.toolbar)
        val statusBar = requireView().findViewById<View>(R.id.statusBar)
        initEssentialStyleToolbarAndStatusBar(menuController, toolbar, statusBar)

        // Built only once the view exists, because its callbacks reach the report button through
        // the view.
        presenter = ReportFeedPresenter(this, menuController)

        requireView().findViewById<CircularProgressButton>(R.id.reportButton).apply {
            setIndeterminateProgressMode(true)
            setBackgroundColor(menuController.brandColor)
            setOnClickListener { onReportClicked(it) }
        }
    }

    override fun onResume() {
        super.onResume()
        Timber.v(TAG, "onResume")
        requireActivity().setTitle(R.string.REPORT_POST)
    }


    private fun onReportClicked(view: View) {
        Timber.v(TAG, "onReportClicked")
        // With no option checked nothing is sent; the user only sees an info toast.
        if (!isSomethingChosen()) {
            requireContext().showToast(R.string.REPORT_PLEASE_CHOOSE, ToastType.INFO)
            return
        }

        // Only a stored token allows the request; otherwise nothing is sent and sign-in opens
        // instead.
        if (menuController.accountManager.isTokenExist()) {
            requestReportFeed()
        } else menuController.navigationController.goLoginSignIn()
    }

    private fun isSomethingChosen(): Boolean {
        return radioButtons.any { it.isChecked }
    }

    private fun requestReportFeed() {
        Timber.v(TAG, "requestReportFeed")
        // The arguments come from newInstance, and the !! requires that they exist; a bundle
        // without the key gives -1.
        val feedId = arguments!!.getInt(FEED_ID_EXTRA, -1)
        // The index is always from 0 to 2 here, because onReportClicked has already checked that
        // an option is selected.
        val report = ReportModel(feedId, chosenIndex())
        // The button keeps spinning until the presenter calls one of the two view callbacks.
        requireView().findViewById<CircularProgressButton>(R.id.reportButton).setProgressStart()
        presenter.reportFeed(report)
    }

    private fun chosenIndex(): Int {
        // If option 2 is checked, indexOf returns 1; if nothing is checked, the result is -1.
        radioButtons.firstOrNull { it.isChecked }.let {
            if (it != null) return radioButtons.indexOf(it)
            else return -1
        }
    }

    override fun onReportFeedSuccess() {
        Timber.v(TAG, "onReportFeedSuccess")
        // The success state is shown at once, while the toast and the return to the previous
        // screen wait for the executor.
        requireView().findViewById<CircularProgressButton>(R.id.reportButton).setProgressSuccess()
        afterMorphingExecutor.runPending {
            // Nothing is done if the fragment has detached by the time the delayed block runs.
            val ctx = context ?: return@runPending
            ctx.showToast(R.string.FEED_WAS_REPORTED, ToastType.SUCCESS)
            requireFragmentManager().popBackStack()
        }
    }

    override fun onReportFeedError(errorId: Int?, errorMsg: String?) {
        Timber.v(TAG, "onReportFeedError")
        afterMorphingExecutor.runPending {
            // Uses nullable view and context, so if the view or context is already gone the error
            // state and the toast are skipped.
            view?.findViewById<CircularProgressButton>(R.id.reportButton)?.setProgressError()
            context?.showErrorToast(errorId, errorMsg)
        }
    }

    companion object {
        val TAG = ReportFeedFragment::class.java.simpleName

        private const val FEED_ID_EXTRA = "FEED_ID_EXTRA"

        /**
         * Stores the id under FEED_ID_EXTRA, which requestReportFeed later reads.
         */
        fun newInstance(feedId: Int) = ReportFeedFragment().apply {
            arguments = Bundle().apply {
                putInt(FEED_ID_EXTRA, feedId)
            }
        }
    }
}
