/*
 * Replacement for the outside image-search library (no registry serves it), written from its callers:
 * shows an image URL in an ImageView through Universal Image Loader, decoded to the size set.
 */
package com.androidsx.imagesearch.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

public class ImageFetcher {

    private int mImageSize;

    public void loadImage(Object data, ImageView imageView) {
        ImageLoader.getInstance().displayImage(String.valueOf(data), imageView, new ImageSize(mImageSize, mImageSize));
    }

    public void setImageSize(int size) {
        mImageSize = size;
    }
}
