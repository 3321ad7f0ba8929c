// Stands in for ExoPlayer's SimpleExoPlayer (2.x before 2.12), whose served versions lack this API;
// playback is a device here.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps ExoPlayer's states (prepare: buffering, then ready once the main thread runs on; release:
 * idle) and tells its listeners on the main thread, but decodes nothing.
 */
public class SimpleExoPlayer implements Player {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private MediaSource mediaSource;

    SimpleExoPlayer() {
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady != playWhenReady) {
            this.playWhenReady = playWhenReady;
            notifyState();
        }
    }

    /** Starts "loading" the source: buffering now, ready once the main thread runs on. */
    public void prepare(MediaSource mediaSource) {
        this.mediaSource = mediaSource;
        setPlaybackState(STATE_BUFFERING);
        // Reaches READY after one turn of the main looper without loading anything. ExoPlayer
        // reaches READY only once media from the source has buffered.
        mainHandler.post(() -> {
            if (this.mediaSource == mediaSource && playbackState == STATE_BUFFERING) {
                setPlaybackState(STATE_READY);
            }
        });
    }

    @Override
    public void release() {
        mediaSource = null;
        setPlaybackState(STATE_IDLE);
        listeners.clear();
    }

    private void setPlaybackState(int state) {
        if (playbackState != state) {
            playbackState = state;
            notifyState();
        }
    }

    private void notifyState() {
        boolean whenReady = playWhenReady;
        int state = playbackState;
        for (EventListener listener : listeners) {
            mainHandler.post(() -> listener.onPlayerStateChanged(whenReady, state));
        }
    }
}
