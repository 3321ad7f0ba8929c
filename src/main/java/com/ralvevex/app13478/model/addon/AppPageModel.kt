package com.ralvevex.app13478.model.addon

/**
 * A custom page; with shareByEmail the client may mail chosen sections to an address.
 */
data class AppPageModel(val id: Int,
                        val viewType: PageType = PageType.TABS,
                        val shareByEmail: Boolean = false,
                        val tabs: List<AppPageTab> = emptyList())
