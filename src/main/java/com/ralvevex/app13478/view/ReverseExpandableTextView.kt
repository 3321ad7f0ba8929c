/*
 * Differs from ExpandableTextView only in the starting state it reports through expandedByDefault;
 * this class adds nothing else.
 */
package com.ralvevex.app13478.view

import android.content.Context
import android.util.AttributeSet

/**
 * An ExpandableTextView the other way round: it starts unfolded, and a tap folds it to its first
 * lines.
 */
class ReverseExpandableTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = android.R.attr.textViewStyle
) : ExpandableTextView(context, attrs, defStyleAttr) {

    override val expandedByDefault: Boolean
        get() = true
}
