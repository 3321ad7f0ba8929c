/*
 * Names the device whose push registration is to be removed.
 */
package com.ralvevex.app13478.model.push

data class UnregisterDeviceModel(val deviceId: String)
