/*
 * The current password and its replacement, sent together to change the password.
 */
package com.ralvevex.app13478.model.network

data class ChangePasswordRequest(val currentPassword: String,
                                 val newPassword: String)
