/*
 * Implemented by the code that opens the user data dialog.
 */
package com.ralvevex.app13478.fragment.account.usernamephonesetter

/**
 * Sends the request that needed the user's name and phone once they are known.
 */
interface MakeRequestCallback {

    fun makeRequest(feedMessage: String)
}
