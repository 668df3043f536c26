package com.dorsalia.picsvideo;

import android.content.Context;
import android.media.MediaScannerConnection;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * The phone's media scanner calls back once per path when done; Robolectric's only records the
 * paths. The replacement media store reindexes at each query, so there is nothing else to do.
 */
@Implements(MediaScannerConnection.class)
public class MediaScannerThatCallsBack extends ShadowMediaScannerConnection {

    @Implementation
    protected static void scanFile(Context context, String[] paths, String[] mimeTypes,
                                   MediaScannerConnection.OnScanCompletedListener callback) {
        ShadowMediaScannerConnection.scanFile(context, paths, mimeTypes, callback);
        for (String path : paths) {
            if (callback != null) {
                callback.onScanCompleted(path, null);
            }
        }
    }
}
