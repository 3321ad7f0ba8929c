package com.ralvevex.app13478.model.feed

import com.ralvevex.app13478.model.OpenGraph
import com.ralvevex.app13478.model.serverattachment.ServerAttachment

/**
 * A post the client is writing; filled in just before it is sent.
 */
data class NewFeedModel(var description: String? = null,
                        var attachments: List<ServerAttachment>? = null,
                        var openGraph: OpenGraph? = null)
