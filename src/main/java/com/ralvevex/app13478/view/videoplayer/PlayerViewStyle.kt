package com.ralvevex.app13478.view.videoplayer

import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt

/**
 * How a template draws the video player's controls: the main (brand) colour of the controls, the
 * colour of their secondary parts and the drawable behind the play button.
 */
class PlayerViewStyle(@ColorInt val mainColor: Int,
                      @ColorInt val textColor: Int,
                      val scrubberDrawable: Drawable)
