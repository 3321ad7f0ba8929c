/*
 * Debounces work onto the main thread. Each runPending cancels the pending task and schedules a
 * new one after the fixed delay on one background thread, and that thread posts the lambda to the
 * main looper. Both methods lock the instance, so scheduling and cancelling do not interleave.
 */
package com.ralvevex.app13478.util

import android.os.Handler
import android.os.Looper
import timber.log.Timber
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit

class PendingUIExecutor(private val delay: Long) {
    private val executor: ScheduledExecutorService = Executors.newSingleThreadScheduledExecutor()
    private var future: ScheduledFuture<*>? = null

    @Synchronized
    fun runPending(runnable: () -> Unit) {
        cancel()

        Timber.d("Scheduling new task.")
        future = executor.schedule(Callable { UI_HANDLER.post { runnable() } }, delay, TimeUnit.MILLISECONDS)
    }

    @Synchronized
    fun cancel() {
        // Cancelling stops only the scheduled post. A lambda that is already posted to the handler
        // still runs.
        future?.run {
            if (isDone) return
            Timber.d("Current task is running. Canceling.")
            cancel(true)
        }
    }

    companion object {
        private val UI_HANDLER: Handler = Handler(Looper.getMainLooper())
    }
}
