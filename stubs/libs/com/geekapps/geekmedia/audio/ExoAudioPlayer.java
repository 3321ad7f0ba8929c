// Stands in for the app maker's own audio player library (com.geekapps.geekmedia.audio), never fetched.
// Playback is a device here: the player keeps what it plays and whether it plays, and decodes nothing.
package com.geekapps.geekmedia.audio;

import android.content.Context;

public class ExoAudioPlayer {

    private String source;
    private boolean playing;

    private ExoAudioPlayer() {
    }

    /** A new player for the given context (an activity or any other). */
    public static ExoAudioPlayer from(Context context) {
        return new ExoAudioPlayer();
    }

    /** Plays the file at the source URL. */
    public void play(String source) {
        this.source = source;
        playing = source != null;
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
        source = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    public String getSource() {
        return source;
    }
}
