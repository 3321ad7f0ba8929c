/*
 * Launches a network request's Deferred in a new scope on the caller's context and routes its
 * outcome to callbacks, so screens never catch exceptions themselves. Every failure passes through
 * failure, which converts it with RetrofitException.from and posts the block-screen event when the
 * server reports a stopped application. runAsync also asks the TokenErrorHandler for a new token
 * on unauthorized errors, while zip does not. The @JvmName functions let Java callers pass the
 * Deferred as an argument.
 */
package com.ralvevex.app13478.util.extension

import com.ralvevex.app13478.component.network.RetrofitException
import com.ralvevex.app13478.component.network.TokenErrorHandler
import com.ralvevex.app13478.model.eventbus.ShowBlockScreenEvent
import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

/**
 * Awaits the request in the caller's context: its result goes to onSuccess, a failure to
 * onFailed(serverErrorId, message). A request refused as unauthorized first has the token renewed
 * through the tokenErrorHandler.
 */
fun <T> Deferred<T>.runAsync(
    coroutineContext: CoroutineContext,
    onSuccess: (T) -> Unit,
    onFailed: (Int, String) -> Unit,
    tokenErrorHandler: TokenErrorHandler
): Job = CoroutineScope(coroutineContext).launch {
    val result = try {
        await()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        val error = failure(e)
        // The token refresh is requested before onFailed runs, and the failed request is not
        // retried here.
        if (error.isUnauthorized) tokenErrorHandler.refreshToken()
        onFailed(error.errorId, error.message!!)
        return@launch
    }
    onSuccess(result)
}

@JvmName("runAsyncOf")
fun <T> runAsync(
    deferred: Deferred<T>,
    coroutineContext: CoroutineContext,
    onSuccess: (T) -> Unit,
    onFailed: (Int, String) -> Unit,
    tokenErrorHandler: TokenErrorHandler
): Job = deferred.runAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

/**
 * As runAsync, for requests whose answer is not read: it is closed and onSuccess gets nothing.
 */
fun <T> Deferred<T>.runWithoutResultAsync(
    coroutineContext: CoroutineContext,
    onSuccess: () -> Unit,
    onFailed: (Int, String) -> Unit,
    tokenErrorHandler: TokenErrorHandler
): Job = runAsync(coroutineContext, { (it as? Closeable)?.close(); onSuccess() }, onFailed, tokenErrorHandler)

@JvmName("runWithoutResultAsyncOf")
fun <T> runWithoutResultAsync(
    deferred: Deferred<T>,
    coroutineContext: CoroutineContext,
    onSuccess: () -> Unit,
    onFailed: (Int, String) -> Unit,
    tokenErrorHandler: TokenErrorHandler
): Job = deferred.runWithoutResultAsync(coroutineContext, onSuccess, onFailed, tokenErrorHandler)

/**
 * Runs two requests together: onSuccess gets both results once both succeeded; the first failure
 * goes to onFailed instead.
 */
fun <A, B> zip(
    coroutineContext: CoroutineContext,
    first: Deferred<A>,
    second: Deferred<B>,
    onSuccess: (Pair<A, B>) -> Unit,
    onFailed: (Int, String) -> Unit
): Job = CoroutineScope(coroutineContext).launch {
    val result = try {
        // The second Deferred is awaited only after the first returns. A failure of first
        // therefore reaches onFailed before second is looked at, and onSuccess never sees a
        // partial pair.
        Pair(first.await(), second.await())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        val error = failure(e)
        onFailed(error.errorId, error.message!!)
        return@launch
    }
    onSuccess(result)
}

/**
 * The server answers every request of a stopped (blocked) application with this error: the open
 * screen is then replaced by the block screen.
 */
private const val ERROR_APPLICATION_IS_STOPPED = "ERROR_APPLICATION_IS_STOPPED"

/**
 * The block-screen event is posted before the caller's onFailed, which still gets the error.
 */
private fun failure(e: Exception) = RetrofitException.from(e).also {
    if (it.message == ERROR_APPLICATION_IS_STOPPED) EventBus.getDefault().post(ShowBlockScreenEvent())
}
