/*
 * Runs the validators from util.validation against real widgets under Robolectric and checks where
 * each puts its message. With a TextInputLayout the message goes on the layout. Without one it
 * goes to an error TextView, into the field's hint with a stroke colour, or into a toast, which is
 * read through ShadowToast. The validators are created once and run again after the text changes,
 * so each one reads its field when isValid is called. ValidationHelper chains validators, and the
 * last test expects it to stop at the first one that fails.
 */
package com.ralvevex.app13478.util

import android.graphics.Color
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatSpinner
import com.google.android.material.textfield.TextInputLayout
import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.validation.CellPhoneValidator
import com.ralvevex.app13478.util.validation.ConfirmPasswordValidator
import com.ralvevex.app13478.util.validation.CountrySpinnerValidator
import com.ralvevex.app13478.util.validation.EmailValidator
import com.ralvevex.app13478.util.validation.EmptyEditTextValidator
import com.ralvevex.app13478.util.validation.EmptyTextViewValidator
import com.ralvevex.app13478.util.validation.NotSelectedCheckboxValidator
import com.ralvevex.app13478.util.validation.NothingSelectedSpinnerValidator
import com.ralvevex.app13478.util.validation.PasswordValidator
import com.ralvevex.app13478.util.validation.ValidationHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/**
 * The form checks of the sign-up, profile, checkout and booking forms: valid input passes and
 * clears the error; each kind of wrong input shows its message where the form shows errors.
 */
@RunWith(RobolectricTestRunner::class)
class ValidationTest {

    /**
     * The widgets are built on the app theme because Material widgets such as TextInputLayout
     * require a themed context.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)

    private fun edit(text: String) = EditText(context).apply { setText(text) }
    private fun layout() = TextInputLayout(context)
    private fun string(id: Int) = context.getString(id)
    /**
     * Only the newest toast is read, so each assertion has to follow its own validator call before
     * another toast appears.
     */
    private fun lastToast() = ShadowToast.getTextOfLatestToast()

    @Test
    fun fieldsShowTheirErrorOnTheirLayoutUntilFixed() {
        // Runs one validator on the same field twice. The wrong text must fail and set the given
        // message on the layout. The right text must pass and reset the layout error to null, not
        // to an empty string.
        fun check(validator: () -> Boolean, field: EditText, fieldLayout: TextInputLayout, wrong: String, right: String, error: Int) {
            field.setText(wrong)
            assertFalse(wrong, validator())
            assertEquals(string(error), fieldLayout.error?.toString())
            field.setText(right)
            assertTrue(right, validator())
            assertNull(fieldLayout.error)
        }
        // One field and one layout serve all the checks below. This works only because each check
        // ends with the error cleared.
        val field = edit("")
        val fieldLayout = layout()
        // An address without a top-level domain fails, and the expected message is EMPTY_FIELD,
        // not a format message.
        check(EmailValidator(field, fieldLayout)::isValid, field, fieldLayout, "ann@example", "ann@example.com", R.string.EMPTY_FIELD)
        // Six characters is the shortest password that passes: "12345" fails and "123456" passes.
        check(PasswordValidator(field, fieldLayout)::isValid, field, fieldLayout, "12345", "123456", R.string.WRONG_PASSWORD_VALIDATION)
        // Surrounding spaces, a leading + and inner spaces are accepted. The layout comes before
        // the field here, the reverse of EmailValidator and PasswordValidator.
        check(CellPhoneValidator(fieldLayout, field)::isValid, field, fieldLayout, "call me", " +1 555 123 4567 ", R.string.WRONG_PHONE_NUMBER_VALIDATION)
        // Text made only of spaces counts as empty.
        check(EmptyEditTextValidator(fieldLayout, field, R.string.EMPTY_FIELD)::isValid, field, fieldLayout, "   ", "Ann", R.string.EMPTY_FIELD)
        val password = edit("123456")
        // The confirm field must match the password field exactly, so a single different digit
        // fails.
        check(ConfirmPasswordValidator(fieldLayout, password, field)::isValid, field, fieldLayout, "123457", "123456", R.string.WRONG_PASSWORD_CONFIRM_VALIDATION)
        // A line break makes the password fail even though "abc\ndef" has 7 characters.
        assertFalse(PasswordValidator(edit("abc\ndef"), fieldLayout).isValid())
    }

    @Test
    fun withoutALayoutTheErrorGoesToItsViewTheHintOrAToast() {
        val errorView = TextView(context)
        val email = edit("ann")
        // With no layout but an error TextView, failure shows that view with the message, and
        // success hides it with GONE.
        val emailValidator = EmailValidator(email, emailErrorView = errorView)
        assertFalse(emailValidator.isValid())
        assertEquals(View.VISIBLE to string(R.string.EMPTY_FIELD), errorView.visibility to errorView.text.toString())
        email.setText("ann@example.com")
        assertTrue(emailValidator.isValid())
        assertEquals(View.GONE, errorView.visibility)

        val tinted = edit("ann")
        // When only stroke colours are given, the message replaces the field's hint, tinted in the
        // error colour.
        assertFalse(EmailValidator(tinted, defaultStrokeColor = Color.GRAY, errorStrokeColor = Color.RED).isValid())
        assertEquals(string(R.string.EMPTY_FIELD) to Color.RED, tinted.hint.toString() to tinted.currentHintTextColor)

        // With no error target at all, each validator falls back to a toast of its own message.
        assertFalse(EmailValidator(edit("")).isValid())
        assertEquals(string(R.string.EMPTY_FIELD), lastToast())
        assertFalse(PasswordValidator(edit("123")).isValid())
        assertEquals(string(R.string.WRONG_PASSWORD_VALIDATION), lastToast())
        assertFalse(CellPhoneValidator(null, edit("")).isValid())
        assertEquals(string(R.string.WRONG_PHONE_NUMBER_VALIDATION), lastToast())
        assertFalse(ConfirmPasswordValidator(null, edit("123456"), edit("")).isValid())
        assertEquals(string(R.string.WRONG_PASSWORD_CONFIRM_VALIDATION), lastToast())
        assertFalse(EmptyEditTextValidator(null, edit(" "), R.string.EMPTY_FIELD).isValid())

        val label = TextView(context)
        // An empty TextView fails and gets the message through TextView.setError. Once text is
        // set, a new validator passes.
        assertFalse(EmptyTextViewValidator(label, R.string.SELECT_YOUR_COUNTRY).isValid())
        assertEquals(string(R.string.SELECT_YOUR_COUNTRY), label.error?.toString())
        label.text = "Israel"
        assertTrue(EmptyTextViewValidator(label, R.string.SELECT_YOUR_COUNTRY).isValid())
    }

    @Test
    fun choicesAreCheckedAndTheFormStopsAtTheFirstError() {
        val terms = CheckBox(context)
        val termsError = TextView(context)
        // The checkbox validator shows and hides its error TextView the same way the email
        // validator does.
        val termsValidator = NotSelectedCheckboxValidator(terms, termsError, R.string.THIS_CHECKBOX_NEED_TO_BE_CHECKED)
        assertFalse(termsValidator.isValid())
        assertEquals(View.VISIBLE to string(R.string.THIS_CHECKBOX_NEED_TO_BE_CHECKED), termsError.visibility to termsError.text.toString())
        terms.isChecked = true
        assertTrue(termsValidator.isValid())
        assertEquals(View.GONE, termsError.visibility)

        // Row 0, "Choose", stands for no choice. The spinner starts on it, so both spinner
        // validators fail.
        val spinner = AppCompatSpinner(context).apply {
            adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, listOf("Choose", "Israel"))
        }
        assertFalse(NothingSelectedSpinnerValidator(spinner, R.string.EMPTY_FIELD).isValid())
        assertEquals(string(R.string.EMPTY_FIELD), lastToast())
        // CountrySpinnerValidator toasts SELECT_YOUR_COUNTRY rather than a message passed to it.
        assertFalse(CountrySpinnerValidator(spinner, 0).isValid())
        assertEquals(string(R.string.SELECT_YOUR_COUNTRY), lastToast())
        // Selecting row 1, "Israel", satisfies both validators.
        spinner.setSelection(1)
        assertTrue(NothingSelectedSpinnerValidator(spinner, R.string.EMPTY_FIELD).isValid() && CountrySpinnerValidator(spinner, 0).isValid())

        val name = edit("")
        val nameLayout = layout()
        val password = edit("")
        val passwordLayout = layout()
        // add returns the helper, so validators chain, and isValid goes through them in the order
        // they were added.
        val form = ValidationHelper()
                .add(EmptyEditTextValidator(nameLayout, name, R.string.EMPTY_FIELD))
                .add(PasswordValidator(password, passwordLayout))
        assertFalse(form.isValid())
        // Both fields are empty, yet only the name layout shows an error, because the password
        // validator was never reached.
        assertEquals(string(R.string.EMPTY_FIELD) to null, nameLayout.error?.toString() to passwordLayout.error)
        name.setText("Ann")
        assertFalse(form.isValid())
        // Once the name is filled, its error is cleared, and the password is checked next and
        // fails.
        assertEquals(null to string(R.string.WRONG_PASSWORD_VALIDATION), nameLayout.error to passwordLayout.error?.toString())
        // Seven characters meets the six-character minimum shown above.
        password.setText("secret1")
        assertTrue(form.isValid())
    }
}
