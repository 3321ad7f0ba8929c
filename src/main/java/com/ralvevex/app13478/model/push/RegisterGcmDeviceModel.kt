package com.ralvevex.app13478.model.push

/**
 * Ties the push token to this device for the signed-in client.
 */
data class RegisterGcmDeviceModel(val token: String,
                                  val deviceId: String)
