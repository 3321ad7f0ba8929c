package com.ralvevex.app13478.server

import com.ralvevex.app13478.model.addon.PageEmailModel

private const val SECTIONS_PAGE = 3
private val EMAIL = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")

/** AddonApi: a custom page's tabs, a tab's sections in pages, and mailing chosen sections. */
fun addonEndpoints(backend: BackendStandIn) = with(backend) {
    api("GET", "AppPage/Config") { request ->
        json(state.addons.model(state.addons.page(request.query["pageId"]?.toIntOrNull() ?: throw ApiError(400, "ERROR_MISSING_pageId"))))
    }
    api("GET", "AppPage/Sections") { request ->
        val tab = state.addons.tab(request.query["tabId"]?.toIntOrNull() ?: throw ApiError(400, "ERROR_MISSING_tabId"))
        json(pageAfterId(tab.sections, request.query["lastSectionId"]?.toIntOrNull(), null, SECTIONS_PAGE) { it.id })
    }
    api("POST", "AppPage/Email") { request ->
        val mail = request.json(PageEmailModel::class.java)
        if (!EMAIL.matches(mail.email)) throw ApiError(400, "ERROR_INVALID_EMAIL")
        if (mail.sectionIds.isEmpty() || !state.addons.mailableSectionIds().containsAll(mail.sectionIds)) {
            throw ApiError(400, "ERROR_SECTION_NOT_FOUND")
        }
        state.addons.mails.add(mail)
        ok()
    }
}
