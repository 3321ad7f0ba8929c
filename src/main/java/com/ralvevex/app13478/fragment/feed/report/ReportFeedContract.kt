/*
 * Pairs a report screen's view, which gets either a success callback or an error id and message,
 * with a presenter that submits one ReportModel.
 */
package com.ralvevex.app13478.fragment.feed.report

import com.ralvevex.app13478.base.fragment.BasePresenter
import com.ralvevex.app13478.fragment.interfaces.OnDrawerOptionEnabled
import com.ralvevex.app13478.model.feed.ReportModel

interface ReportFeedContract {

    interface View : OnDrawerOptionEnabled {

        fun onReportFeedSuccess()

        fun onReportFeedError(errorId: Int?, errorMsg: String?)
    }

    abstract class Presenter: BasePresenter() {

        abstract fun reportFeed(report: ReportModel)
    }
}
