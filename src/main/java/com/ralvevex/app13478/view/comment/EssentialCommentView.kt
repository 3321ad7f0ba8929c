/*
 * Adds no behaviour of its own: it ties the shared comment logic to the blueberry comment layout,
 * and @JvmOverloads produces the constructors that XML inflation calls.
 */
package com.ralvevex.app13478.view.comment

import android.content.Context
import android.util.AttributeSet

import com.ralvevex.app13478.R

class EssentialCommentView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : BaseCommentView(R.layout.comment_layout_blueberry, context, attrs, defStyleAttr)
