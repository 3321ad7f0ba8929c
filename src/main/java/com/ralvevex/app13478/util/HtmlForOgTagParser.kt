/*
 * Parses an HTML string with Jsoup and reads the content attribute of five Open Graph meta tags
 * into an OgTagModel. Each tag is looked up on its own, so a page that lacks one tag still fills
 * the other fields.
 */
package com.ralvevex.app13478.util

import com.ralvevex.app13478.model.OgTagModel
import org.jsoup.Jsoup
import org.jsoup.nodes.Document

private const val META_PROPERTY_OG_TITLE = "meta[property=og:title]"
private const val META_PROPERTY_OG_IMAGE = "meta[property=og:image]"
private const val META_PROPERTY_OG_TYPE = "meta[property=og:type]"
private const val META_PROPERTY_OG_URL = "meta[property=og:url]"
private const val META_PROPERTY_OG_DESCRIPTION = "meta[property=og:description]"
private const val ATTRIBUTE_KEY = "content"

fun parseHtmlForOgTags(html: String): OgTagModel {
    val doc = Jsoup.parse(html)

    val ogTitle = getOgTag(doc, META_PROPERTY_OG_TITLE)
    val ogImage = getOgTag(doc, META_PROPERTY_OG_IMAGE)
    val ogType = getOgTag(doc, META_PROPERTY_OG_TYPE)
    val ogUrl = getOgTag(doc, META_PROPERTY_OG_URL)
    val ogDescription = getOgTag(doc, META_PROPERTY_OG_DESCRIPTION)

    return OgTagModel(ogTitle, ogImage, ogType, ogUrl, ogDescription)
}

/**
 * Jsoup's Elements.attr returns the value from the first matching element that has the attribute,
 * or an empty string if none has it. If a property appears more than once, only the first
 * occurrence counts.
 */
private fun getOgTag(doc: Document, cssQuery: String) : String {
    return doc.select(cssQuery)?.attr(ATTRIBUTE_KEY) ?: ""
}
