package com.ralvevex.app13478.model

/**
 * One page of a list; isLast tells the list to stop asking for more pages. The next page is asked
 * for with the id of the last item of this one.
 */
data class PaginationResponse<T>(val data: MutableList<T> = mutableListOf(),
                                 val isLast: Boolean = false)
