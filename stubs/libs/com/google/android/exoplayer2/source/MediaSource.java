// Stands in for ExoPlayer's MediaSource (2.x before 2.12): what a player is prepared with.
package com.google.android.exoplayer2.source;

/**
 * Empty here, while ExoPlayer's MediaSource declares methods.
 */
public interface MediaSource {
}
