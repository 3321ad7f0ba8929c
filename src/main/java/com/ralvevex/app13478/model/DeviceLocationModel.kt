package com.ralvevex.app13478.model

/**
 * The device position sent to the server.
 */
data class DeviceLocationModel(val deviceId: String,
                               val latitude: Double,
                               val longitude: Double)
