/* Replacement for the outside image-search library (no registry serves it), written from its callers. */
package com.androidsx.imagesearch.util;

import android.widget.ImageView;

public class ImageFetcher {

    public void loadImage(Object data, ImageView imageView) {
    }

    public void setImageSize(int size) {
    }
}
