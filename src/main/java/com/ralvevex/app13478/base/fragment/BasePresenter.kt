/*
 * Gives presenters a main-thread coroutine scope plus registries for Rx subscriptions and
 * Closeable objects, all released together by onDestroy. Subclasses launch coroutines in this
 * scope and register work through addSubscription and addCloseable. onDestroy then cancels child
 * coroutines, closes the registered closeables and clears the subscriptions, in that order.
 */
package com.ralvevex.app13478.base.fragment

import java.io.Closeable
import java.io.IOException

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

import rx.Subscription
import rx.subscriptions.CompositeSubscription

open class BasePresenter: CoroutineScope {
    private val job: CompletableJob = SupervisorJob()
    private val compositeSubscription: CompositeSubscription = CompositeSubscription()
    private val closableList: MutableList<Closeable> = mutableListOf()

    /**
     * With a SupervisorJob, one failing child coroutine does not cancel its siblings.
     * cancelChildren leaves the job itself active, so the scope can still launch work after
     * onDestroy.
     */
    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    open fun onDestroy() {
        stop()
        closeAllRepositories()

        if (!compositeSubscription.isUnsubscribed) {
            compositeSubscription.clear()
        }
    }

    protected fun addSubscription(subscription: Subscription) {
        compositeSubscription.add(subscription)
    }

    private fun stop() {
        coroutineContext.cancelChildren()
    }

    protected fun addCloseable(closeable: Closeable) {
        closableList.add(closeable)
    }

    /**
     * An IOException from any close() ends the loop and is only printed, and the list is cleared
     * only when every close succeeds.
     */
    private fun closeAllRepositories() {
        try {
            for (closeable: Closeable in closableList) {
                closeable.close()
            }
            closableList.clear()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }
}
