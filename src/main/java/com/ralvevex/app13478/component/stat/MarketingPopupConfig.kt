/*
 * All state lives in SharedPreferences under fixed keys, so it survives restarts, and each setter
 * writes with apply(). Callers add session time with increaseTillShareDuration and test it with
 * isSessionForShareExpired. They bump the rate counter with incrementTillRateCounter and reset it
 * with clearTillRateCounter.
 */
package com.ralvevex.app13478.component.stat

import android.content.SharedPreferences
import com.ralvevex.app13478.Configuration

/**
 * The share and rate prompts' state: the share prompt comes once the time spent in the app reaches
 * the share threshold (doubled on each refusal), the rate prompt once its counter reaches
 * Configuration.DEFAULT_RATE_COUNTER_THRESHOLD; neither comes again once accepted.
 */
class MarketingPopupConfig(private val sharedPreferences: SharedPreferences) {

    val isShared: Boolean
        get() = sharedPreferences.getBoolean(SHARED_PREF, false)

    val isRated: Boolean
        get() = sharedPreferences.getBoolean(RATED_PREF, false)

    /**
     * Until doubleShareTimeThreshold runs, the threshold is
     * Configuration.DEFAULT_SHARE_TIME_THRESHOLD. Nothing in this class resets the accumulated
     * duration, so after a doubling the prompt waits until the running total reaches the new
     * threshold.
     */
    val isSessionForShareExpired: Boolean
        get() = tillShareSessionDuration() >= sharedPreferences.getLong(SHARE_THRESHOLD_PREF, Configuration.DEFAULT_SHARE_TIME_THRESHOLD)

    val isCounterForRateReached: Boolean
        get() = sharedPreferences.getInt(RATE_COUNTER_PREF, 0) >= Configuration.DEFAULT_RATE_COUNTER_THRESHOLD

    fun setIsSharedTrue() = sharedPreferences.edit().putBoolean(SHARED_PREF, true).apply()

    fun setIsRatedTrue() = sharedPreferences.edit().putBoolean(RATED_PREF, true).apply()

    fun tillShareSessionDuration(): Long = sharedPreferences.getLong(SHARE_DURATION_PREF, 0)

    fun increaseTillShareDuration(duration: Long) =
        sharedPreferences.edit().putLong(SHARE_DURATION_PREF, tillShareSessionDuration() + duration).apply()

    fun doubleShareTimeThreshold() {
        val threshold = sharedPreferences.getLong(SHARE_THRESHOLD_PREF, Configuration.DEFAULT_SHARE_TIME_THRESHOLD)
        // Doubles the current value. A threshold T becomes 2T after one refusal and 4T after two,
        // and the first call starts from the default.
        sharedPreferences.edit().putLong(SHARE_THRESHOLD_PREF, threshold * 2).apply()
    }

    fun incrementTillRateCounter() =
        sharedPreferences.edit().putInt(RATE_COUNTER_PREF, sharedPreferences.getInt(RATE_COUNTER_PREF, 0) + 1).apply()

    fun clearTillRateCounter() = sharedPreferences.edit().putInt(RATE_COUNTER_PREF, 0).apply()

    companion object {
        private const val SHARED_PREF = "com.ralvevex.app13478::IS_SHARED_PREF"
        private const val RATED_PREF = "com.ralvevex.app13478::IS_RATED_PREF"
        private const val SHARE_DURATION_PREF = "com.ralvevex.app13478::TILL_SHARE_DURATION_PREF"
        private const val SHARE_THRESHOLD_PREF = "com.ralvevex.app13478::SHARE_THRESHOLD_PREF"
        private const val RATE_COUNTER_PREF = "com.ralvevex.app13478::TILL_RATE_COUNTER_PREF"
    }
}
