package com.ralvevex.app13478.model.addon

/**
 * A tab of a custom page; its sections are fetched by its id.
 */
data class AppPageTab(val id: Int,
                      val title: String?)
