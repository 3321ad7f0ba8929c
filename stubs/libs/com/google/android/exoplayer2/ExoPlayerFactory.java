// Stands in for ExoPlayer's ExoPlayerFactory (2.x before 2.12); playback is a device here.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector) {
        // Ignores both arguments, unlike ExoPlayer, which builds the player from them.
        return new SimpleExoPlayer();
    }
}
