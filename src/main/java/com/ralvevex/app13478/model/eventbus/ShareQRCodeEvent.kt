/*
 * Data class holding a bitmap URI as a plain String, compared by value.
 */
package com.ralvevex.app13478.model.eventbus

data class ShareQRCodeEvent constructor(val sharedBitmapUri: String)
