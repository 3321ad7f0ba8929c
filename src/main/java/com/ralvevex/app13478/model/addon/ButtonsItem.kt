package com.ralvevex.app13478.model.addon

/**
 * A link under a page section: its label and the address it opens.
 */
data class ButtonsItem(val name: String?,
                       val url: String?)
