/*
 * A search bar that inflates its own layout and reports the trimmed query through onTextChange on
 * every edit. It reports opening and closing through onOpenStateChanged. open focuses the field,
 * raises the keyboard and shows the view. The close button first clears any text; only a press on
 * an already empty field hides the keyboard and the view.
 */
package com.ralvevex.app13478.view

import android.content.Context
import android.text.Editable
import android.util.AttributeSet
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout

import com.ralvevex.app13478.R
import com.ralvevex.app13478.util.extension.android.activity
import com.ralvevex.app13478.util.extension.android.showKeyboard
import com.ralvevex.app13478.util.extension.android.inflateAndAttach
import com.ralvevex.app13478.util.extension.android.hideKeyboard
import com.ralvevex.app13478.util.listener.SimpleTextWatcher

class AnimatedSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                   defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    var onOpenStateChanged: ((Boolean) -> Unit)? = null
    var onTextChange: ((String) -> Unit)? = null

    private val textWatcher = object : SimpleTextWatcher() {
        override fun afterTextChanged(s: Editable) {
            // The trim drops leading and trailing characters up to and including space, control
            // characters among them. A query of only whitespace therefore arrives as "".
            onTextChange?.invoke(s.toString().trim { it <= ' ' })
        }
    }

    lateinit private var searchEditText: EditText

    init {
        inflateAndAttach(R.layout.search_layout)

        findViewById<View>(R.id.search_close_btn).setOnClickListener {
            // Checked before clearing. With text present, the press only empties the field; on an
            // empty field it closes the view.
            if (searchEditText.text.isEmpty()) {
                close()
            }
            searchEditText.setText("")
        }

        findViewById<EditText>(R.id.search_edit_text).let {
            it.addTextChangedListener(textWatcher)
            this.searchEditText = it
        }
    }

    val text: String
        get() = searchEditText.text.toString().trim()

    fun open() {
        searchEditText.requestFocus()
        searchEditText.showKeyboard()
        visibility = View.VISIBLE
        onOpenStateChanged?.invoke(true)
    }

    private fun close() {
        activity.hideKeyboard()
        searchEditText.clearFocus()
        searchEditText.setText("")
        visibility = View.GONE
        onOpenStateChanged?.invoke(false)
    }
}
