package com.ralvevex.app13478.model.comment.commentmodel

import com.ralvevex.app13478.model.Owner
import com.ralvevex.app13478.model.account.OwnerType

/**
 * A comment on a post or album item; createdOn is in milliseconds. The business itself can
 * comment too, then ownerType is not CLIENT.
 */
data class CommentModel(val id: Int,
                        var text: String?,
                        val createdOn: Long,
                        val ownerType: OwnerType?,
                        val commentOwner: Owner?)

/**
 * Written by a client (who has a profile to open), not by the business.
 */
val CommentModel.isClient: Boolean
    get() = ownerType == OwnerType.CLIENT
