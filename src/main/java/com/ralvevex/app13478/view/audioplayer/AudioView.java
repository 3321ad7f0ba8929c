/*
 * Plays one file source through an ExoAudioPlayer and shows the play state, a voice animation and
 * the time played. A tap goes through onPlayPauseClicked, which first tells the listener and then
 * pauses or plays according to player.isPlaying(). Construction and stop() go through showStopped.
 * The time played is not read from the player. It is kept from the clock in playedMillis and
 * runStartedAt, and while playing the ticker reposts itself every second on the main thread to
 * redraw it. setPlayer and setPlayingFileSource must both be called before a tap can play
 * anything.
 */
package com.ralvevex.app13478.view.audioplayer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.RawRes;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.geekapps.geekmedia.audio.ExoAudioPlayer;
import com.ralvevex.app13478.R;

import java.util.Locale;

/**
 * A voice message player: a play/pause button, a voice animation that runs while the file plays
 * and the time played so far. The file plays through the ExoAudioPlayer it is given.
 */
public class AudioView extends LinearLayout {

    /**
     * Told before the view starts or pauses playing, e.g. so a list can stop the other players.
     */
    public interface OnPlayPauseClickListener {
        void onPlayPauseClicked(AudioView view);
    }

    private static final long TICK_MILLIS = 1000;

    private final ImageView playPauseButton;
    private final LottieAnimationView voiceAnimation;
    private final TextView durationView;
    /**
     * Bound to the main looper so that the ticker updates views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private ExoAudioPlayer player;
    private String playingFileSource;
    private OnPlayPauseClickListener onPlayPauseClickListener;

    /** Milliseconds played before the current run started. */
    private long playedMillis;
    /** When the current run started, or 0 while not playing. */
    private long runStartedAt;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            showPlayedTime();
            // Reposts itself, so it keeps running until one of the removeCallbacks calls takes it
            // off the queue.
            handler.postDelayed(this, TICK_MILLIS);
        }
    };

    public AudioView(Context context) {
        this(context, null);
    }

    public AudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        inflate(context, R.layout.audio_view, this);
        playPauseButton = findViewById(R.id.audio_play_pause);
        voiceAnimation = findViewById(R.id.audio_voice_animation);
        durationView = findViewById(R.id.audio_duration);
        // Loops the voice animation for as long as the file plays. Pausing and resuming keep its
        // place.
        voiceAnimation.setRepeatCount(LottieDrawable.INFINITE);
        playPauseButton.setOnClickListener(v -> onPlayPauseClicked());
        showStopped();
    }

    public void setPlayer(ExoAudioPlayer player) {
        this.player = player;
    }

    public void setPlayingFileSource(String playingFileSource) {
        this.playingFileSource = playingFileSource;
    }

    public void setOnPlayPauseClickListener(OnPlayPauseClickListener onPlayPauseClickListener) {
        this.onPlayPauseClickListener = onPlayPauseClickListener;
    }

    public void setLottieAnimation(@RawRes int animationRes) {
        voiceAnimation.setAnimation(animationRes);
    }

    public void setDurationViewTextColor(@ColorInt int color) {
        durationView.setTextColor(color);
    }

    public void setPlayButtonColor(@ColorInt int color) {
        playPauseButton.setImageTintList(ColorStateList.valueOf(color));
    }

    /**
     * Stops playing and goes back to the start of the file.
     */
    public void stop() {
        if (player != null) {
            player.stop();
        }
        showStopped();
    }

    private void onPlayPauseClicked() {
        // Called before the null checks, so the listener hears of the tap even when nothing can
        // play.
        if (onPlayPauseClickListener != null) {
            onPlayPauseClickListener.onPlayPauseClicked(this);
        }
        if (player == null || playingFileSource == null) {
            return;
        }
        // Follows the player's state rather than this view's, so the tap plays whenever the player
        // is not playing.
        if (player.isPlaying()) {
            player.pause();
            // Added before runStartedAt is cleared. For example, 5000 ms played plus a run that
            // started 7500 ms ago leaves 12500.
            playedMillis += SystemClock.elapsedRealtime() - runStartedAt;
            runStartedAt = 0;
            handler.removeCallbacks(ticker);
            voiceAnimation.pauseAnimation();
            playPauseButton.setImageResource(R.drawable.ic_audio_play);
            showPlayedTime();
        } else {
            player.play(playingFileSource);
            runStartedAt = SystemClock.elapsedRealtime();
            // post runs the ticker at once, so the time shows without waiting a second.
            handler.post(ticker);
            voiceAnimation.resumeAnimation();
            playPauseButton.setImageResource(R.drawable.ic_audio_pause);
        }
    }

    private void showStopped() {
        handler.removeCallbacks(ticker);
        playedMillis = 0;
        runStartedAt = 0;
        voiceAnimation.pauseAnimation();
        // Rewinds the animation to its first frame, which a pause alone does not do.
        voiceAnimation.setProgress(0f);
        playPauseButton.setImageResource(R.drawable.ic_audio_play);
        showPlayedTime();
    }

    private void showPlayedTime() {
        long millis = playedMillis;
        // For example, 5000 ms before this run plus 7500 ms into it shows "0:12".
        if (runStartedAt != 0) {
            millis += SystemClock.elapsedRealtime() - runStartedAt;
        }
        long seconds = millis / 1000;
        // Shows minutes, then seconds as two digits, so 75 s reads "1:15". Locale.US keeps the
        // digits ASCII.
        durationView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Ends the reposting loop once the view leaves the window, so the handler no longer holds
        // the ticker.
        handler.removeCallbacks(ticker);
        super.onDetachedFromWindow();
    }
}
