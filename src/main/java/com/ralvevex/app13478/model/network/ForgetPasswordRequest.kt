/*
 * The email and app id sent when a password has been forgotten.
 */
package com.ralvevex.app13478.model.network

data class ForgetPasswordRequest(val email: String,
                                 val appId: Int)
