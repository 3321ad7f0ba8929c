// Stands in for the K4L video trimmer view (life.knowledge4.videotrimmer), which no registry serves.
// Trimming is a device here: the view previews the video; as it can't cut media, Save hands back the
// source video itself when it is within the maximum duration, and reports an error for a longer one
// (of which the real trimmer would hand back the chosen part).
package life.knowledge4.videotrimmer;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.VideoView;

import life.knowledge4.videotrimmer.interfaces.OnTrimVideoListener;

public class K4LVideoTrimmer extends FrameLayout {

    private final VideoView videoView;
    private OnTrimVideoListener onTrimVideoListener;
    private Uri source;
    private int maxDurationSeconds;
    /** Kept as the real trimmer's setting; this stand-in writes no trimmed file. */
    private String destinationPath;

    public K4LVideoTrimmer(Context context) {
        this(context, null);
    }

    public K4LVideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(v -> {
            if (onTrimVideoListener != null) {
                onTrimVideoListener.cancelAction();
            }
        });
        Button save = new Button(context);
        save.setText(android.R.string.ok);
        save.setOnClickListener(v -> save());
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        buttons.addView(save, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setMaxDuration(int seconds) {
        maxDurationSeconds = seconds;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        onTrimVideoListener = listener;
    }

    public void setDestinationPath(String path) {
        destinationPath = path;
    }

    public void setVideoURI(Uri uri) {
        source = uri;
        videoView.setVideoURI(uri);
    }

    public void destroy() {
        videoView.stopPlayback();
    }

    private void save() {
        if (onTrimVideoListener == null) {
            return;
        }
        onTrimVideoListener.onTrimStarted();
        videoView.pause();
        if (source == null || source.toString().isEmpty()) {
            onTrimVideoListener.onError("No video to trim");
            return;
        }
        Long duration = durationMs();
        if (maxDurationSeconds > 0 && duration != null && duration > maxDurationSeconds * 1000L) {
            onTrimVideoListener.onError("The video is longer than " + maxDurationSeconds + " s");
            return;
        }
        onTrimVideoListener.getResult(source);
    }

    /** The source's length as the device reads it; null when it can't be read. */
    private Long durationMs() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source.getPath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? null : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing left to free
            }
        }
    }
}
