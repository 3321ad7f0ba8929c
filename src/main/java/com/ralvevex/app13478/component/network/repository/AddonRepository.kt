/*
 * Wraps three AddonApi requests so callers receive results through callbacks instead of handling
 * the API return values themselves. Each method builds its request from addonApi first. It then
 * hands that request, the caller's coroutine context, both callbacks and the shared
 * tokenErrorHandler to runAsync or runWithoutResultAsync. The class keeps no state beyond its two
 * constructor dependencies.
 */
package com.ralvevex.app13478.component.network.repository

import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.component.network.api.AddonApi
import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.addon.AppPageModel
import com.ralvevex.app13478.model.addon.PageEmailModel
import com.ralvevex.app13478.model.addon.TabSectionsItem
import com.ralvevex.app13478.util.extension.runAsync
import com.ralvevex.app13478.util.extension.runWithoutResultAsync
import kotlin.coroutines.CoroutineContext

class AddonRepository(
    private val addonApi: AddonApi,
    private val tokenErrorHandler: TokenErrorHandler
) {
    fun getAppPages(pageId: Int, coroutineContext: CoroutineContext, onSuccess: (AppPageModel) -> Unit,
                    onFailed: (Int, String?) -> Unit) {
        runAsync(addonApi.getAppPages(pageId), coroutineContext, onSuccess, onFailed, tokenErrorHandler)
    }

    /**
     * lastSectionId is nullable and forwarded unchanged to addonApi.getTabSections; the result
     * arrives wrapped in a PaginationResponse.
     */
    fun getTabSections(tabId: Int, lastSectionId: Int?, coroutineContext: CoroutineContext,
                       onSuccess: (PaginationResponse<TabSectionsItem>) -> Unit,
                       onFailed: (Int, String?) -> Unit) {
        runAsync(addonApi.getTabSections(tabId, lastSectionId), coroutineContext, onSuccess, onFailed,
                tokenErrorHandler)
    }

    /**
     * Uses runWithoutResultAsync, so onSuccess receives no value and only signals that the request
     * finished.
     */
    fun sendSharePage(pageEmailModel: PageEmailModel, coroutineContext: CoroutineContext,
                      onSuccess: () -> Unit, onFailed: (Int, String?) -> Unit) {
        runWithoutResultAsync(addonApi.sendSharePage(pageEmailModel), coroutineContext, onSuccess, onFailed,
            tokenErrorHandler)
    }
}
