// Stands in for ExoPlayer's PlayerView (2.x before 2.12), the view the app's view.videoplayer players
// extend. Playback is a device here: the view shows a black surface for the player it is given.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        // Only stores the player. ExoPlayer's PlayerView also attaches its video surface and
        // controls to it.
        this.player = player;
    }
}
