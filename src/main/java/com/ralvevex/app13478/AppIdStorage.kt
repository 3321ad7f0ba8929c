/*
 * Three calls for keeping an overriding app id: store it, test whether one is stored, and read it
 * back.
 */
package com.ralvevex.app13478

/**
 * The id of the app whose config is loaded; a stored id (an admin's preview of another app) replaces
 * Configuration.APP_ID.
 */
interface AppIdStorage {
    fun store(appId: Int)
    fun isStored(): Boolean
    fun getAppId(): Int
}
