// Stands in for ExoPlayer's TrackSelector (2.x before 2.12); playback is a device here.
package com.google.android.exoplayer2.trackselection;

/**
 * Empty here, while ExoPlayer's TrackSelector declares track selection.
 */
public abstract class TrackSelector {
}
