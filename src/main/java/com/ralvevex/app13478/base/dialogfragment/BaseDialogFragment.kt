/*
 * Ties a dialog fragment's presenter to its view lifecycle, so presenter.onDestroy() runs each
 * time the dialog's view is torn down.
 */
package com.ralvevex.app13478.base.dialogfragment

import androidx.fragment.app.DialogFragment

import com.ralvevex.app13478.base.fragment.BasePresenter

abstract class BaseDialogFragment : DialogFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.onDestroy()
    }

    protected abstract val presenter: BasePresenter

}
