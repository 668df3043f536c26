/* Replacement for the outside image-search library and its service (neither can be had), written from its callers. */
package com.androidsx.imagesearch.task;

public class GetImagesTask {

    public interface Callbacks {
        void onImagesReady(boolean success, GetImagesTaskError error, int requestId);
    }

    public enum GetImagesTaskError {
        NO_RESULTS
    }
}
