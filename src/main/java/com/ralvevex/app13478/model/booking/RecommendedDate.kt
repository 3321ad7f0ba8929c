package com.ralvevex.app13478.model.booking

import org.joda.time.LocalDateTime

/**
 * A date the server suggests because it still has free time.
 */
data class RecommendedDate(val date: LocalDateTime)
