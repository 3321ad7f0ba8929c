/*
 * Lets callers tell a paginated list view to hide its loading indicator.
 */
package com.ralvevex.app13478.fragment

interface BasePaginationListView {
    fun hideLoading()
}
