/*
 * Replacement for the outside image-search library and its web service (neither can be had), written
 * from its callers: searches the image files of the folder that the system property
 * "imagesearch.folder" names, by file name (case-insensitive), fills Images with their file:// URLs
 * and reports through Callbacks.
 */
package com.androidsx.imagesearch.task;

import android.os.AsyncTask;
import android.util.Log;

import com.androidsx.imagesearch.provider.Images;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class GetImagesTask extends AsyncTask<Void, Void, List<String>> {

    /** The setting that names the searched folder: a system property holding its path. */
    public static final String FOLDER_PROPERTY = "imagesearch.folder";

    private static final String[] IMAGE = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};

    public interface Callbacks {
        void onImagesReady(boolean success, GetImagesTaskError error, int requestId);
    }

    public enum GetImagesTaskError {
        NO_RESULTS
    }

    private final Callbacks mCallbacks;
    private final String mQuery;
    private final int mRequestId;

    public GetImagesTask(Callbacks callbacks, String query, int requestId) {
        mCallbacks = callbacks;
        mQuery = query.trim().toLowerCase(Locale.US);
        mRequestId = requestId;
    }

    @Override
    protected List<String> doInBackground(Void... params) {
        List<String> urls = new ArrayList<String>();
        File[] files = new File(System.getProperty(FOLDER_PROPERTY, "")).listFiles();
        if (files == null) {
            Log.w("GetImagesTask", "No folder to search: set the system property " + FOLDER_PROPERTY);
            return urls;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase(Locale.US);
            String extension = name.substring(name.lastIndexOf('.') + 1);
            if (file.isFile() && name.contains(mQuery) && Arrays.asList(IMAGE).contains(extension)) {
                urls.add("file://" + file.getAbsolutePath());
            }
        }
        return urls;
    }

    @Override
    protected void onPostExecute(List<String> urls) {
        Images.imageUrls = urls;
        Images.imageThumbUrls = new ArrayList<String>(urls);
        if (urls.isEmpty()) {
            mCallbacks.onImagesReady(false, GetImagesTaskError.NO_RESULTS, mRequestId);
        } else {
            mCallbacks.onImagesReady(true, null, mRequestId);
        }
    }
}
