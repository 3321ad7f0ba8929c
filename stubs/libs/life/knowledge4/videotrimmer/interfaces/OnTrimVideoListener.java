// Stands in for the K4L video trimmer's OnTrimVideoListener (life.knowledge4.videotrimmer), which no
// registry serves.
package life.knowledge4.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    void onTrimStarted();

    void getResult(Uri uri);

    void cancelAction();

    void onError(String message);
}
