/*
 * Error callback for a failed profile request, by resource id or message.
 */
package com.ralvevex.app13478.fragment.profile

interface BaseProfileView {

    fun onProfileRequestError(errorId: Int?, errorMsg: String?)
}
