package com.ralvevex.app13478.server

import com.ralvevex.app13478.model.addon.AppPageModel
import com.ralvevex.app13478.model.addon.AppPageTab
import com.ralvevex.app13478.model.addon.PageEmailModel
import com.ralvevex.app13478.model.addon.PageType
import com.ralvevex.app13478.model.addon.TabSectionsItem

class SeedPageTab(val id: Int, val title: String?, val sections: List<TabSectionsItem>)

/** A custom page; its id is the id of the ADDONS menu item that opens it. */
class SeedPage(val id: Int, val viewType: PageType, val shareByEmail: Boolean, val tabs: List<SeedPageTab>)

/** The custom pages, and the mails of chosen sections sent from them. */
class AddonState(state: State) {
    val pages: List<SeedPage> = BackendStandIn.gson.fromJson(state.seedJson.get("pages"), Array<SeedPage>::class.java).toList()
    /** The mails sent, in order. */
    val mails = mutableListOf<PageEmailModel>()

    fun page(id: Int) = pages.firstOrNull { it.id == id } ?: throw ApiError(404, "ERROR_PAGE_NOT_FOUND")

    fun tab(id: Int) = pages.flatMap { it.tabs }.firstOrNull { it.id == id } ?: throw ApiError(404, "ERROR_TAB_NOT_FOUND")

    fun model(page: SeedPage) = AppPageModel(page.id, page.viewType, page.shareByEmail, page.tabs.map { AppPageTab(it.id, it.title) })

    /** Sections of pages that may be mailed. */
    fun mailableSectionIds() = pages.filter { it.shareByEmail }.flatMap { it.tabs }.flatMap { it.sections }.map { it.id }.toSet()
}
