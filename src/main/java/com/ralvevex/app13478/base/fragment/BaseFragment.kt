/*
 * Releases the subclass's presenter resources each time the fragment's view is destroyed, after
 * the superclass teardown.
 */
package com.ralvevex.app13478.base.fragment

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    protected abstract val presenter: BasePresenter

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
    }
}
