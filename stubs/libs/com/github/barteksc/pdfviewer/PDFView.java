// Stands in for barteksc's PDFView (android-pdf-viewer), whose PDFium renderer is native code that
// cannot run here: it takes the file the app hands it with fromFile(file).load() and keeps it, and
// shows nothing. Only the members the app calls.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.io.File;

public class PDFView extends View {

    private File loadedFile;

    public PDFView(Context context) {
        super(context);
    }

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /**
     * The file shown last, or null before the first load.
     */
    public File getLoadedFile() {
        return loadedFile;
    }

    public class Configurator {

        private final File file;

        private Configurator(File file) {
            this.file = file;
        }

        public void load() {
            loadedFile = file;
            invalidate();
        }
    }
}
