/*
 * Declares saving, reading and clearing of a single remembered gallery page number.
 */
package com.ralvevex.app13478.component

interface GalleryLastPageStorage {
    fun savePage(page: Int)
    fun getPage(): Int
    fun clearPage()
}
