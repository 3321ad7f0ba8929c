/*
 * Gives empty default bodies for all CardStackView card callbacks, so implementers override only
 * the events they need and the rest are ignored.
 */
package com.ralvevex.app13478.util

import com.yuyakaido.android.cardstackview.CardStackView
import com.yuyakaido.android.cardstackview.SwipeDirection

/**
 * Interface listener for CardStackView.
 */
interface SimpleCardEventListener : CardStackView.CardEventListener {

    override fun onCardDragging(percentX: Float, percentY: Float) {

    }

    override fun onCardSwiped(direction: SwipeDirection?) {

    }

    override fun onCardReversed() {

    }

    override fun onCardMovedToOrigin() {

    }

    override fun onCardClicked(index: Int) {

    }
}
