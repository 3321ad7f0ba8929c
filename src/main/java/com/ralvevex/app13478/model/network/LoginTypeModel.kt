package com.ralvevex.app13478.model.network

/**
 * A social login offered by the app; provider is the name the external login expects.
 */
data class LoginTypeModel(val provider: String,
                          val iconPath: String?,
                          val isActive: Boolean)
