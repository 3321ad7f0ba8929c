/*
 * Gson-mapped feed edit payload whose fields bind to the JSON keys named in each SerializedName
 * annotation.
 */
package com.ralvevex.app13478.model.feed

import com.ralvevex.app13478.model.OpenGraph
import com.ralvevex.app13478.model.serverattachment.ServerAttachment
import com.google.gson.annotations.SerializedName

/**
 * id defaults to 1, and every other field defaults to null when the constructor call omits it.
 */
data class EditFeedModel(
	@SerializedName("id") var id: Int = 1,
	@SerializedName("text") val text: String? = null,
	@SerializedName("description") var description: String? = null,
	@SerializedName("isWithTitle") val isWithTitle: String? = null,
	@SerializedName("attachments") var attachments: List<ServerAttachment>? = null,
	@SerializedName("openGraph") var openGraph: OpenGraph? = null
)
