/*
 * Shows a dialog with either the privacy policy or the terms and conditions text and a single
 * cancel button. newInstance stores the choice in arguments, onCreateDialog builds an untitled
 * AlertDialog from it, and onStart recolours the button.
 */
package com.ralvevex.app13478.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.view.Window
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.ralvevex.app13478.R
import timber.log.Timber

class TermsAndConditionsFragment : DialogFragment() {

    companion object {

        private const val IS_POLICY_EXTRA = "IS_POLICY_EXTRA"

        val TAG = TermsAndConditionsFragment::class.java.simpleName
        fun newInstance(isPrivacyPolicy: Boolean) = TermsAndConditionsFragment().apply {
            arguments = Bundle().apply {
                putBoolean(IS_POLICY_EXTRA, isPrivacyPolicy)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        Timber.d("onCreateDialog")
        val builder = AlertDialog.Builder(activity!!)
        builder.setNegativeButton(R.string.CANCEL) { dialogInterface, _ -> dialogInterface.dismiss() }
        val inflater = activity?.layoutInflater
        val dialogView = inflater?.inflate(R.layout.fragment_terms_and_conditions, null)
        val termsText = dialogView?.findViewById<TextView>(R.id.terms_text)
        // Without arguments the dialog falls back to the terms and conditions text.
        arguments?.let {
            termsText?.setText(if (it.getBoolean(IS_POLICY_EXTRA)) R.string.PRIVACY_POLICY_TEXT else R.string.TERMS_AND_CONDITIONS_TEXT)
        } ?: run {
            termsText?.setText(R.string.TERMS_AND_CONDITIONS_TEXT)
        }

        builder.setView(dialogView)
        val dialog = builder.create()
        // Requested on the dialog after it is created but before it is shown, so no title area is
        // added above the custom view.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        return dialog
    }

    override fun onStart() {
        super.onStart()
        Timber.d("onStart")
        // The button exists only once the dialog is shown, which super.onStart does, so this
        // lookup must come after it.
        val dialog = dialog as AlertDialog
        val btnNegative = dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
        btnNegative.setTextColor(Color.parseColor("#999999"))
    }
}
