// Stands in for ExoPlayer's DefaultTrackSelector (2.x before 2.12); playback is a device here.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
}
