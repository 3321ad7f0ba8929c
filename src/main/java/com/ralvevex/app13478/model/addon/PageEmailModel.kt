package com.ralvevex.app13478.model.addon

/**
 * Asks the server to mail the chosen sections of a page to email.
 */
data class PageEmailModel(val email: String,
                          val sectionIds: List<Int>)
