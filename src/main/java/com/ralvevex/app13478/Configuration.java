/*
 * Collects application-wide constants in one class: feature flags, the numeric app id, server
 * roots read from system properties with defaults, upload category URLs built from the media root,
 * limits and thresholds, storage paths under external storage, and time zones. Every field is a
 * static final computed once when the class loads. The system properties and the storage location
 * must therefore be in place before the first access to any field.
 */
package com.ralvevex.app13478;

import android.os.Environment;

import java.io.File;
import java.util.TimeZone;

@SuppressWarnings({ "PointlessBooleanExpression", "RedundantIfStatement" })
public class Configuration {

    public static final boolean SHOW_LOGS = false;

    public static final int APP_ID = 13478;

    // The two roots are settings: the system properties app.api.url and app.media.url, with these
    // values as defaults.
    private static final String ACTUAL_SERVER_API_URL = System.getProperty("app.api.url", "https://server.backend.example/");

    // Public alias of the private API root, so it carries the same property value or default.
    public static final String SERVER_API_URL = ACTUAL_SERVER_API_URL;

	private static final String GEEK_APPS_URL = System.getProperty("app.media.url", "https://server.backend.example/");

    // Plain concatenation with no separator, so the media root must end in a slash; the default
    // gives the root followed directly by signalr.
    public static final String SERVER_CHAT_URL = GEEK_APPS_URL + "signalr";

    public static final String SERVER_IMAGE_CATEGORY = GEEK_APPS_URL + "uploads/images/";

    public static final String SERVER_VIDEO_CATEGORY = GEEK_APPS_URL + "uploads/videos/";

    public static final String SERVER_SOUND_CATEGORY = GEEK_APPS_URL + "uploads/sounds/";

    public static final String SERVER_FILES_CATEGORY = GEEK_APPS_URL + "uploads/files/";

    public static final boolean USE_MOCKED_CREDS = false;

    public static final String EMPTY_USERNAME_PLACEHOLDER = "Someone";
    
    public static final int DEFAULT_RATE_COUNTER_THRESHOLD = 5;

    // Evaluates to 3,600,000; the product is computed in int and then widened to long, and it fits
    // without overflow.
    public static final long DEFAULT_SHARE_TIME_THRESHOLD = 1000 * 60 * 60;

    public static final long TIMEOUT_SECONDS = 60;

    public static final int UPLOAD_VIDEO_MAX_DURATION_SEC = 15;

    // This is resolved once, at class load, as the external storage root plus
    // "com.ralvevex.app13478/". Every PROJECT_* path below depends on this trailing separator.
    public static final String PROJECT_DIR = Environment.getExternalStorageDirectory() + File.separator +
            "com.ralvevex.app" + APP_ID + File.separator;

    public static final String PROJECT_VIDEO_DIR = PROJECT_DIR + "videos" + File.separator;

    public static final String PROJECT_CAMERA_DIR = PROJECT_DIR + "camera" + File.separator;

    public static final String PROJECT_VOICE_DIR = PROJECT_DIR + "voice" + File.separator;

    public static final String PICKED_USER_PIC_PATH = PROJECT_DIR + "pickedUserPic.png";

    public static final String PICKED_USER_COVER_PATH = PROJECT_DIR + "pickedUserCoverPic.png";

    public static final TimeZone GMT_TIME_ZONE = TimeZone.getTimeZone("GMT");

    public static final TimeZone DEFAULT_TIME_ZONE = TimeZone.getDefault();
}
