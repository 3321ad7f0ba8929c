/*
 * Builds the terms-and-privacy sentence for the sign-in, sign-up and checkout screens as a
 * tappable label. The text is built piece by piece in one SpannableStringBuilder. appendLink wraps
 * each name in a ClickableSpan, and showDialog opens TermsAndConditionsFragment for either
 * document. Setting LinkMovementMethod at the end is what delivers taps to the spans.
 */
package com.ralvevex.app13478.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.ralvevex.app13478.R
import com.ralvevex.app13478.activity.menu.NavigationController
import com.ralvevex.app13478.fragment.TermsAndConditionsFragment

/**
 * Writes "<prefix> Terms and Conditions and Privacy Policy" into the label, each name a link that
 * opens its text in a dialog; when the business has its own terms file, ", and <its title>" is
 * added as a link that opens the file. The prefix follows the label type: signing in, signing up,
 * or a plain agreement (checkout). Links take the label's link colour and are underlined only when
 * asked.
 */
fun TextView.setTermsLabelLinkSpan(fragmentManager: FragmentManager?,
                                   termsFileName: String? = null,
                                   termsTitle: String? = null,
                                   navigationController: NavigationController? = null,
                                   termsLabelType: TermsLabelType? = null,
                                   isUnderlined: Boolean? = false) {
    // The when is an expression with no else branch, so SIGN_IN and SIGN_UP must be every
    // TermsLabelType value.
    val prefix = when (termsLabelType) {
        TermsLabelType.SIGN_IN -> resources.getString(R.string.TERMS_LABEL_SIGN_IN_PREFIX)
        TermsLabelType.SIGN_UP -> resources.getString(R.string.TERMS_LABEL_SIGN_UP_PREFIX)
        null -> resources.getString(R.string.TERMS_LABEL_AGREE_PREFIX)
    }
    // A null isUnderlined counts as false.
    val underline = isUnderlined == true
    val label = SpannableStringBuilder(prefix).append(" ")

    // The start is taken before appending, so the span covers exactly the link text;
    // EXCLUSIVE_EXCLUSIVE keeps text appended later out of the link.
    fun appendLink(text: String, onClick: () -> Unit) {
        val start = label.length
        label.append(text)
        label.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = onClick()

            // The super call applies the label's link colour and default underline; the underline
            // is then set from the flag.
            override fun updateDrawState(drawState: TextPaint) {
                super.updateDrawState(drawState)
                drawState.isUnderlineText = underline
            }
        }, start, label.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    fun showDialog(isPrivacyPolicy: Boolean) {
        // Without a fragment manager the two dialog links do nothing when tapped.
        val manager = fragmentManager ?: return
        // The tag check prevents a second dialog when a link is tapped again while one is showing.
        if (manager.findFragmentByTag(TermsAndConditionsFragment.TAG) == null) {
            TermsAndConditionsFragment.newInstance(isPrivacyPolicy).show(manager, TermsAndConditionsFragment.TAG)
        }
    }

    appendLink(resources.getString(R.string.TERMS_AND_CONDITIONS)) { showDialog(false) }
    label.append(" ").append(resources.getString(R.string.TERMS_LABEL_AND)).append(" ")
    appendLink(resources.getString(R.string.PRIVACY_POLICY)) { showDialog(true) }
    // All three values are needed; otherwise the sentence ends after the privacy policy link.
    if (!termsFileName.isNullOrEmpty() && !termsTitle.isNullOrEmpty() && navigationController != null) {
        label.append(", ").append(resources.getString(R.string.TERMS_LABEL_AND)).append(" ")
        appendLink(termsTitle) { navigationController.goPdfView(termsFileName, termsTitle) }
    }

    text = label
    // Without the movement method the spans are drawn, but taps never reach them.
    movementMethod = LinkMovementMethod.getInstance()
}

@JvmName("setTermsLabelLinkSpanOn")
fun setTermsLabelLinkSpan(textView: TextView,
                          fragmentManager: FragmentManager?,
                          termsFileName: String? = null,
                          termsTitle: String? = null,
                          navigationController: NavigationController? = null,
                          termsLabelType: TermsLabelType? = null,
                          isUnderlined: Boolean? = false) =
        textView.setTermsLabelLinkSpan(fragmentManager, termsFileName, termsTitle, navigationController,
                termsLabelType, isUnderlined)
