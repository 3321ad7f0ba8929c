/*
 * Connects the report screen to FeedRepository. reportFeed passes the model and the presenter's
 * coroutineContext to the repository and forwards the repository's success and error callbacks
 * unchanged to the view.
 */
package com.ralvevex.app13478.fragment.feed.report

import com.ralvevex.app13478.activity.menu.MenuController
import com.ralvevex.app13478.component.network.repository.FeedRepository
import com.ralvevex.app13478.model.feed.ReportModel

class ReportFeedPresenter(private val view: ReportFeedContract.View,
                          menuController: MenuController) : ReportFeedContract.Presenter() {

    private val feedRepository: FeedRepository = menuController.feedRepository

    override fun reportFeed(report: ReportModel) {
        feedRepository.reportFeed(report, coroutineContext,
            { view.onReportFeedSuccess() },
            { errorId, errorMsg -> view.onReportFeedError(errorId, errorMsg) })
    }
}
