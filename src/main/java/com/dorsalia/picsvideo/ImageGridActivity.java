/*
 * Hosts the image grid fragment, which RoboGuice injects from the layout. It passes each
 * image-search completion callback on to that fragment.
 */
package com.dorsalia.picsvideo;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.androidsx.imagesearch.task.GetImagesTask;

import javax.annotation.Nullable;

import roboguice.inject.ContentView;
import roboguice.inject.InjectFragment;

/**
 * Activity used to display the image grid
 *
 */
@ContentView(R.layout.image_grid_activity)
public class ImageGridActivity extends BaseActivity
        implements GetImagesTask.Callbacks {

    /**
     * May be null. It is cast to GetImagesTask.Callbacks, so the fragment must implement that
     * interface.
     */
    @Nullable
    @InjectFragment(R.id.image_grid)
    private Fragment mImageGridFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onImagesReady(boolean success, GetImagesTask.GetImagesTaskError error, int requestId) {
        // If no fragment was injected, the result is dropped.
        if (null != mImageGridFragment) {
            ((GetImagesTask.Callbacks) mImageGridFragment).onImagesReady(success,error,requestId);
        }
    }
}
