package com.ralvevex.app13478.model.addon

import com.ralvevex.app13478.model.serverattachment.ServerAttachment

/**
 * One section of a custom page: text, a preview image with its media, and link buttons (shown as
 * text links when displayButtonsAsLink is set).
 */
data class TabSectionsItem(val id: Int,
                           val title: String?,
                           val description: String?,
                           val imagePreview: String?,
                           val attachments: List<ServerAttachment> = emptyList(),
                           val buttons: List<ButtonsItem> = emptyList(),
                           val displayButtonsAsLink: Boolean = false)
