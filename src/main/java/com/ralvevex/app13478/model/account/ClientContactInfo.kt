package com.ralvevex.app13478.model.account

/**
 * The name and phone number a client gives before posting or ordering.
 */
data class ClientContactInfo(val firstName: String,
                             val lastName: String,
                             val phoneNumber: String)
