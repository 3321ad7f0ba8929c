/*
 * Base activity that forwards its destruction to a presenter supplied by each subclass.
 */
package com.ralvevex.app13478.activity.base

import com.ralvevex.app13478.base.fragment.BasePresenter

abstract class BasePresenterActivity : BaseActivity() {

    override fun onDestroy() {
        super.onDestroy()
        // Runs after `super.onDestroy()`, so the presenter is notified last.
        presenter.onDestroy()
    }

    /**
     * Subclasses must provide a non-null presenter that is still available when `onDestroy` runs.
     */
    protected abstract val presenter: BasePresenter
}
