/*
 * Declares the Retrofit endpoints for app pages: paging through a tab's sections, loading one
 * page's config and posting a request to share a page by email. Each call returns a Deferred,
 * which a coroutine awaits for the decoded result.
 */
package com.ralvevex.app13478.component.network.api

import com.ralvevex.app13478.model.PaginationResponse
import com.ralvevex.app13478.model.addon.AppPageModel
import com.ralvevex.app13478.model.addon.PageEmailModel
import com.ralvevex.app13478.model.addon.TabSectionsItem
import kotlinx.coroutines.Deferred
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AddonApi {

    /**
     * Retrofit drops a null lastSectionId from the query string, so the request then carries only
     * tabId.
     */
    @GET("AppPage/Sections")
    fun getTabSections(@Query("tabId") tabId: Int,
                       @Query("lastSectionId") lastSectionId: Int?): Deferred<PaginationResponse<TabSectionsItem>>

    @GET("AppPage/Config")
    fun getAppPages(@Query("pageId") pageId: Int): Deferred<AppPageModel>

    @POST("AppPage/Email")
    fun sendSharePage(@Body pageEmailModel: PageEmailModel): Deferred<ResponseBody>
}
