// Stands in for ExoPlayer's DefaultDataSourceFactory (2.x before 2.12): where media would be read from,
// with the user agent for HTTP.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final String userAgent;

    public DefaultDataSourceFactory(Context context, String userAgent) {
        // The context is ignored, and media is never opened here.
        this.userAgent = userAgent;
    }
}
