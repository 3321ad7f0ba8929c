/*
 * Implements the contract by passing the details request to the repository, together with the
 * presenter's coroutineContext. Each outcome goes to the matching view callback. The shared-flag
 * call only delegates to the marketing popup config.
 */
package com.ralvevex.app13478.fragment.about.aboutus

import com.ralvevex.app13478.component.network.repository.AppConfigRepository
import com.ralvevex.app13478.component.stat.MarketingPopupConfig

class BaseAboutUsPresenter(
        private val mView: BaseAboutUsContract.View,
        private val mAppConfigRepository: AppConfigRepository,
        private val mMarketingPopupConfig: MarketingPopupConfig
) : BaseAboutUsContract.Presenter() {

    override fun requestAppDetails(appId: Int) {
        // The last two lambdas map the repository's success and failure callbacks onto the view's
        // two methods, with the error code and message passed through unchanged.
        mAppConfigRepository.getAppDetails(
                appId,
                coroutineContext,
                { mView.onRequestAppDetailsSuccess(it) },
                { code, message -> mView.onRequestAppDetailsError(code, message) })
    }

    override fun setAppSharedTrue() {
        mMarketingPopupConfig.setIsSharedTrue()
    }
}
