// Stands in for CardStackView 1.x's SwipeDirection (com.yuyakaido.android.cardstackview), which no
// registry serves in that version: the way a card left the stack.
package com.yuyakaido.android.cardstackview;

public enum SwipeDirection {
    Left,
    Right,
    Top,
    Bottom
}
