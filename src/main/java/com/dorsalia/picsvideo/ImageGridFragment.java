package com.dorsalia.picsvideo;

import android.support.v4.app.Fragment;

import com.androidsx.imagesearch.task.GetImagesTask;

/** The web image search: a search box, the results grid and Done. */
public class ImageGridFragment extends Fragment implements GetImagesTask.Callbacks {

    @Override
    public void onImagesReady(boolean success, GetImagesTask.GetImagesTaskError error, int requestId) {
    }
}
