// Stands in for ExoPlayer's DataSource (2.x before 2.12); playback is a device here.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    /**
     * Empty here, while ExoPlayer's Factory creates data sources.
     */
    interface Factory {
    }
}
