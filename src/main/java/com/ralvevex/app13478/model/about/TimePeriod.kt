package com.ralvevex.app13478.model.about

/**
 * Opening hours: start and end are times of day in milliseconds (UTC).
 */
data class TimePeriod(val start: Long,
                      val end: Long)
