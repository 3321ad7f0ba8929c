package com.ralvevex.app13478.model.about

/**
 * A link to one of the business's social accounts, shown with the icon at iconPath.
 */
data class SocialLink(val url: String = "",
                      val iconPath: String? = null)
