/*
 * Base for video feed items that adds nothing to BaseFeedView, so subclasses supply the layout and
 * any extra binding.
 */
package com.ralvevex.app13478.view.feed

import android.content.Context
import android.util.AttributeSet

abstract class BaseFeedVideoView @JvmOverloads constructor(context: Context,
                                                                   attrs: AttributeSet? = null,
                                                                   defStyleAttr: Int = 0)
    : BaseFeedView(context, attrs, defStyleAttr)
