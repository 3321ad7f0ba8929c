package com.ralvevex.app13478.model.feed

/**
 * A complaint about a post; reason is the position of the chosen reason in the report screen.
 */
data class ReportModel(val feedId: Int,
                       val reason: Int)
